/*
 * Maps a compact XML p element whose single-letter attributes n, l and a hold a player's number,
 * ship level and an optional admin flag.
 */
package com.talbevan.tank.common.net.bean.game;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "p")
public class AutoFightPlayerInfo {

    @Attribute(name = "n", required = true)
    protected int number;
    @Attribute(name = "l", required = true)
    protected int shipLevel;
    @Attribute(name = "a", required = false)
    protected Boolean adminHere;

    public AutoFightPlayerInfo() {
    }

    public int getNumber() {
        return number;
    }

    public int getShipLevel() {
        return shipLevel;
    }

    /**
     * adminHere is a nullable Boolean, so an absent a attribute reads as false instead of failing
     * on unboxing.
     */
    public boolean isAdminHere() {
        return adminHere == null ? false : adminHere;
    }

    /**
     * Takes a primitive, so once set, the flag can't be put back to null through this setter.
     */
    public void setAdminHere(boolean adminHere) {
        this.adminHere = adminHere;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setShipLevel(int shipLevel) {
        this.shipLevel = shipLevel;
    }

    @Override
    public String toString() {
        return "{" + "lvl=" + shipLevel + ", n=" + number + '}';
    }
}
