/*
 * Carries an award identifier and a message identifier as a delta message. Both are held as 16-bit
 * shorts with plain getters and setters, and toString lists both fields.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_43)
public class AwardMessageDTO extends DeltaMessage
{
    private short awardID;
    private short messageID;

    /**
     * Overrides the base message id with the stored short, widened to int with its sign kept, so a
     * messageID of -1 reads as -1 here, not 65535.
     */
    @Override
    public int getMessageId() {
        return messageID;
    }

    public short getAwardID() {
        return awardID;
    }

    public short getMessageID() {
        return messageID;
    }

    public void setAwardID(short awardID) {
        this.awardID = awardID;
    }

    public void setMessageID(short messageID) {
        this.messageID = messageID;
    }

    @Override
    public String toString()
    {
        return new StringBuilder( "AwardMessageDTO{" )
            .append( "awardID=" )
            .append( awardID )
            .append( ", messageID=" )
            .append( messageID )
            .append( '}' )
            .toString();
    }
}
