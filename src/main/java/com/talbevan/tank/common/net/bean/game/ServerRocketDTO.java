/*
 * Carries one rocket update for protocol V_30 as an int id and three short coordinates.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Rocket position from the server. A positive id updates the rocket, otherwise the rocket with
 * the negated id is removed; positions are scaled to the short range.
 */
@Protocol(version = ProtocolVersion.V_30)
public class ServerRocketDTO {

    /**
     * The sign of the id selects the action: id 7 updates rocket 7, while id -7 removes it.
     */
    private int id;
    /**
     * Each short holds -32768 to 32767, so positions must be scaled into that range before they
     * are set.
     */
    private short posX;
    private short posY;
    private short posZ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public short getPosX() {
        return posX;
    }

    public void setPosX(short posX) {
        this.posX = posX;
    }

    public short getPosY() {
        return posY;
    }

    public void setPosY(short posY) {
        this.posY = posY;
    }

    public short getPosZ() {
        return posZ;
    }

    public void setPosZ(short posZ) {
        this.posZ = posZ;
    }
}
