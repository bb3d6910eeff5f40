/*
 * Carries an aggressor id, a message id and a short angle as a delta message, each exposed through
 * a plain getter and setter with no range checks.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class HitDirectionDTO extends DeltaMessage {

    private int aggressorId, messageId;
    private short angle;

    public int getAggressorId() {
        return aggressorId;
    }

    public short getAngle() {
        return angle;
    }

    /**
     * Returns the int given to setMessageId, overriding the base message id per instance; it is 0
     * if the setter was never called.
     */
    @Override
    public int getMessageId() {
        return messageId;
    }

    public void setAggressorId(int aggressorId) {
        this.aggressorId = aggressorId;
    }

    public void setAngle(short angle) {
        this.angle = angle;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
