/*
 * Holds the state of one nesting level during a read: the parser in use, the owning field id,
 * declared type, owning object and its wrapper, the object being built, two list counters, and
 * flags for which parts have been read. MarshallerBuffer links these records into a chain through
 * nextLevel and previousLevel and reuses them across reads by clearing them instead of discarding
 * them.
 */
package com.obvovia.serialize.buffer;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.parser.AbstractParser;

public class MarshallerLevel {
    protected AbstractParser parser;
    /**
     * The two list counters are plain values set and read by callers; clear puts both back to 0.
     */
    protected int listSize;
    protected int listAddedSize;

    protected byte masterFieldId;
    protected Class masterAnnotationFieldType;

    protected Object masterObject;
    protected ClassWrapper masterClassWrapper;

    protected Object object;
    /**
     * Written only by setObject, alongside object, and left alone by clear, so it still returns
     * the last stored value after this level has been cleared for reuse.
     */
    protected Object lastStoredObject;

    /**
     * clear does not touch either link, so a cleared record keeps its place in the chain and
     * levelDown can reuse it at the same depth.
     */
    protected MarshallerLevel nextLevel;
    protected MarshallerLevel previousLevel;
    //method read status
    protected boolean readStartEntity;
    /**
     * Each flag is only set and read through its accessors here; clear sets all five back to
     * false.
     */
    protected boolean readEndEntity;
    protected boolean readStartMember;
    protected boolean readEndMember;
    protected boolean readFieldType;


    /**
     * Resets everything except lastStoredObject and the two chain links, which is what lets
     * MarshallerBuffer reuse this record without relinking it.
     */
    public void clear() {
        parser = null;
        listSize = 0;
        listAddedSize = 0;

        object = null;
        masterFieldId = 0;
        masterAnnotationFieldType = null;
        masterObject = null;
        masterClassWrapper = null;

        readStartEntity = false;
        readEndEntity = false;
        readStartMember = false;
        readEndMember = false;
        readFieldType = false;
    }

    public Object getLastStoredObject() {
        return lastStoredObject;
    }

    public int getListAddedSize() {
        return listAddedSize;
    }

    public int getListSize() {
        return listSize;
    }

    public Class getMasterAnnotationFieldType() {
        return masterAnnotationFieldType;
    }

    public ClassWrapper getMasterClassWrapper() {
        return masterClassWrapper;
    }

    public byte getMasterFieldId() {
        return masterFieldId;
    }

    public Object getMasterObject() {
        return masterObject;
    }

    public MarshallerLevel getNextLevel() {
        return nextLevel;
    }

    public Object getObject() {
        return object;
    }

    public AbstractParser getParser() {
        return parser;
    }

    public MarshallerLevel getPreviousLevel() {
        return previousLevel;
    }

    public boolean isReadEndEntity() {
        return readEndEntity;
    }

    public boolean isReadEndMember() {
        return readEndMember;
    }

    public boolean isReadFieldType() {
        return readFieldType;
    }

    public boolean isReadStartEntity() {
        return readStartEntity;
    }

    public boolean isReadStartMember() {
        return readStartMember;
    }

    public void setListAddedSize(int listAddedSize) {
        this.listAddedSize = listAddedSize;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public void setMasterAnnotationFieldType(Class masterAnnotationFieldType) {
        this.masterAnnotationFieldType = masterAnnotationFieldType;
    }

    public void setMasterClassWrapper(ClassWrapper masterClassWrapper) {
        this.masterClassWrapper = masterClassWrapper;
    }

    public void setMasterFieldId(byte masterFieldId) {
        this.masterFieldId = masterFieldId;
    }

    public void setMasterObject(Object masterObject) {
        this.masterObject = masterObject;
    }

    public void setNextLevel(MarshallerLevel nextLevel) {
        this.nextLevel = nextLevel;
    }

    /**
     * Also copies the value into lastStoredObject, which keeps it after clear.
     */
    public void setObject(Object object) {
        this.object = object;
        lastStoredObject = object;
    }

    public void setParser(AbstractParser parser) {
        this.parser = parser;
    }

    public void setPreviousLevel(MarshallerLevel previousLevel) {
        this.previousLevel = previousLevel;
    }

    public void setReadEndEntity(boolean readEndEntity) {
        this.readEndEntity = readEndEntity;
    }

    public void setReadEndMember(boolean readEndMember) {
        this.readEndMember = readEndMember;
    }

    public void setReadFieldType(boolean readFieldType) {
        this.readFieldType = readFieldType;
    }

    public void setReadStartEntity(boolean readStartEntity) {
        this.readStartEntity = readStartEntity;
    }

    public void setReadStartMember(boolean readStartMember) {
        this.readStartMember = readStartMember;
    }

    /**
     * Leaves out nextLevel and previousLevel, so printing one level, or printing MarshallerBuffer,
     * does not walk the linked chain.
     */
    @Override
    public String toString() {
        return "MarshallerLevel{" +
                "parser=" + parser +
                ", listSize=" + listSize +
                ", listAddedSize=" + listAddedSize +
                ", masterFieldId=" + masterFieldId +
                ", masterAnnotationFieldType=" + masterAnnotationFieldType +
                ", masterObject=" + masterObject +
                ", masterClassWrapper=" + masterClassWrapper +
                ", object=" + object +
                ", lastStoredObject=" + lastStoredObject +
                ", readStartEntity=" + readStartEntity +
                ", readEndEntity=" + readEndEntity +
                ", readStartMember=" + readStartMember +
                ", readEndMember=" + readEndMember +
                ", readFieldType=" + readFieldType +
                '}';
    }
}
