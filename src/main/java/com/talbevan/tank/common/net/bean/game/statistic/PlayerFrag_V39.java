/*
 * Extends the V35 record with three bonus message strings and an integer experience amplifier, and
 * is tagged with protocol version V_39. The getters and setters store values with no checks, so
 * the strings stay null and the amplifier stays 0 until set. The copy constructor lets the
 * superclass copy its own fields first, then takes the four new fields from the source.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_39)
public class PlayerFrag_V39 extends PlayerFrag_V35 {

    private String expBonusMsg;

    private String freeExpBonusMsg;

    private String silverBonusMsg;

    private int experienceAmplifier;

    public PlayerFrag_V39() {
    }

    public String getExpBonusMsg() {
        return expBonusMsg;
    }

    public int getExperienceAmplifier() {
        return experienceAmplifier;
    }

    public String getFreeExpBonusMsg() {
        return freeExpBonusMsg;
    }

    public String getSilverBonusMsg() {
        return silverBonusMsg;
    }

    public void setExpBonusMsg(String expBonusMsg) {
        this.expBonusMsg = expBonusMsg;
    }

    public void setExperienceAmplifier(int experienceAmplifier) {
        this.experienceAmplifier = experienceAmplifier;
    }

    public void setFreeExpBonusMsg(String freeExpBonusMsg) {
        this.freeExpBonusMsg = freeExpBonusMsg;
    }

    public void setSilverBonusMsg(String silverBonusMsg) {
        this.silverBonusMsg = silverBonusMsg;
    }

    /**
     * Strings are immutable in Java, so sharing the source's references still leaves the two
     * objects independent for these fields.
     */
    public PlayerFrag_V39(PlayerFrag_V39 object) {
        super(object);
        expBonusMsg = object.expBonusMsg;
        freeExpBonusMsg = object.freeExpBonusMsg;
        silverBonusMsg = object.silverBonusMsg;
        experienceAmplifier = object.experienceAmplifier;
    }
}
