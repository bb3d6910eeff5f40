/*
 * Common base for the delta messages of protocol V_34, holding only the receiver id.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Base of every delta message; receiverId is the state id of the name table the receiver is
 * registered under.
 */
@Protocol(version = ProtocolVersion.V_34)
public class DeltaMessage {

    /**
     * Stays 0 when it is never set.
     */
    private int receiverId;

    public DeltaMessage() {
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * -1 means no message id is set; subclasses that carry one override this.
     */
    public int getMessageId() {
        return -1;
    }

    @Override
    public String toString() {
        // getClass names the actual subclass, but only receiverId is printed, so subclass fields
        // never appear in the text.
        return getClass().getSimpleName() + "{receiverId=" + receiverId + "}";
    }
}
