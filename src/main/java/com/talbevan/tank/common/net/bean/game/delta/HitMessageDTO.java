/*
 * Holds three ints for a delta message: an aggressor id, a message id and a hit value, with no
 * checks on any of them.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class HitMessageDTO extends DeltaMessage {

    private int aggressorId, messageId, hit;

    public int getAggressorId() {
        return aggressorId;
    }

    public int getHit() {
        return hit;
    }

    /**
     * Overrides the base message id with the value from setMessageId, so the id belongs to each
     * instance and is not fixed for the class; it is 0 when never set.
     */
    @Override
    public int getMessageId() {
        return messageId;
    }

    public void setAggressorId(int aggressorId) {
        this.aggressorId = aggressorId;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
