/*
 * Adds a tank name, a premium flag and three float factors for coin, experience and free
 * experience to the base statistics, under the V_17 protocol tag. These fields are neither
 * transient nor tagged with @Member, and the class only stores them and computes nothing from
 * them.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_17)
public class PlayerFrag_V17 extends PlayerFrag {
    private String tankName;

    private boolean isPremium;

    private float coinFactor;

    private float expFactor;

    private float freeExpFactor;

    public PlayerFrag_V17() {
    }

    public float getCoinFactor() {
        return coinFactor;
    }

    public float getExpFactor() {
        return expFactor;
    }

    public float getFreeExpFactor() {
        return freeExpFactor;
    }

    public String getTankName() {
        return tankName;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setCoinFactor(float coinFactor) {
        this.coinFactor = coinFactor;
    }

    public void setExpFactor(float expFactor) {
        this.expFactor = expFactor;
    }

    public void setFreeExpFactor(float freeExpFactor) {
        this.freeExpFactor = freeExpFactor;
    }

    /**
     * Writes the isPremium field; the getter is isPremium().
     */
    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setTankName(String tankName) {
        this.tankName = tankName;
    }


    /**
     * Runs PlayerFrag's copy constructor first, so its shared lists and uncopied counters apply
     * here too, and then copies the five fields added in this class.
     */
    public PlayerFrag_V17(PlayerFrag_V17 bean) {
        super(bean);

        tankName = bean.tankName;
        isPremium = bean.isPremium;
        coinFactor = bean.coinFactor;
        expFactor = bean.expFactor;
        freeExpFactor = bean.freeExpFactor;
    }
}
