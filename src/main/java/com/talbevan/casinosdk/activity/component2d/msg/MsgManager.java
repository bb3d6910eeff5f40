/*
 * A fixed-capacity list of messages that forwards each frame tick to every registered message in
 * insertion order.
 */
package com.talbevan.casinosdk.activity.component2d.msg;

public class MsgManager {
    private int count;
    private int maxCount;
    private AbstractMsg[] msg;

    public MsgManager(int maxCount) {
        this.maxCount = maxCount;
        msg= new AbstractMsg[maxCount];
    }

    /**
     * Throws once `maxCount` messages are stored. It returns its argument so creation and
     * registration fit in one expression.
     */
    public <T extends AbstractMsg> T add(T msg) {
        if (count >= maxCount) {
            throw new IllegalArgumentException(String.format("Count of messages can't be larger maxCount (%s)", maxCount));
        }
        this.msg[count++] = msg;
        return msg;
    }

    /**
     * The unchecked cast makes a wrong type argument fail with ClassCastException at the caller.
     * Unfilled slots return null.
     */
    @SuppressWarnings("unchecked")
    public <T extends AbstractMsg> T getMsg(int i) {
        return (T)msg[i];
    }

    public void run(int subTime) {
        for (int i = 0; i < count; i++) {
            msg[i].run(subTime);
        }
    }
}
