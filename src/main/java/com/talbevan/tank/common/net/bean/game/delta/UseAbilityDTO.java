/*
 * Describes an ability use in a delta message through five ints (object, subtype, module group,
 * cannon and volley ids) and one long shot time. Each field is a plain value with a getter and
 * setter, none validated, and every field defaults to 0 until set.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class UseAbilityDTO extends DeltaMessage {
    private int objectId;
    private int subType;
    private int moduleGroup;
    private int cannonId;
    private int volleyId;
    /**
     * The only long field; this class gives no unit for it and stores the value unchanged.
     */
    private long shotTime;

    public int getCannonId() {
        return cannonId;
    }

    public int getModuleGroup() {
        return moduleGroup;
    }

    public int getObjectId() {
        return objectId;
    }

    public long getShotTime() {
        return shotTime;
    }

    public int getSubType() {
        return subType;
    }

    public int getVolleyId() {
        return volleyId;
    }

    public void setCannonId(int cannonId) {
        this.cannonId = cannonId;
    }

    public void setModuleGroup(int moduleGroup) {
        this.moduleGroup = moduleGroup;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setShotTime(long shotTime) {
        this.shotTime = shotTime;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setVolleyId(int volleyId) {
        this.volleyId = volleyId;
    }

    /**
     * Prints the fields in declaration order except moduleGroup, which comes last, for example
     * UseAbilityDTO{objectId=5, subType=1, cannonId=0, volleyId=2, shotTime=100, moduleGroup=3}.
     */
    @Override
    public String toString()
    {
        return new StringBuilder( "UseAbilityDTO{" )
            .append( "objectId=" )
            .append( objectId )
            .append( ", subType=" )
            .append( subType )
            .append( ", cannonId=" )
            .append( cannonId )
            .append( ", volleyId=" )
            .append( volleyId )
            .append( ", shotTime=" )
            .append( shotTime )
            .append( ", moduleGroup=" )
            .append( moduleGroup )
            .append( '}' )
            .toString();
    }
}
