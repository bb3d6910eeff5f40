/*
 * Holds the object and class id of the read in progress. checkpoint forwards to the ReadContext,
 * so setReadContext must be called before it; reset sets the object back to null and the class id
 * to 0.
 */
package com.obvovia.serialize;

public class ParserBuffer {

    private ReadContext readContext;
    protected byte classId;
    protected Object object;

    public void checkpoint() {
        readContext.readCheckpoint();
    }

    public byte getClassId() {
        return this.classId;
    }

    /**
     * The cast is unchecked; a mismatched type fails only where the caller uses the result.
     */
    public <CT> CT getObject(Class<CT> tClass) {
        return (CT) this.object;
    }

    public Object getObject() {
        return object;
    }

    public void reset() {
        this.object = null;
        this.classId=0;
    }

    public void setClassId(byte classId) {
        this.classId = classId;

    }

    public void setObject(Object object) {
        this.object = object;

    }

    public void setReadContext(ReadContext readContext) {
        this.readContext = readContext;
    }
}
