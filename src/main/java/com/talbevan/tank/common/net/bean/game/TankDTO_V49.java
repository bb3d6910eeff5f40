/*
 * Adds a list of cannon data entries to the tank entity for protocol V_49. The setter keeps the
 * caller's list rather than a copy.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.V_49)
public class TankDTO_V49 extends TankDTO_V36 {

    private List<CannonDataDTO> cannons;

    public List<CannonDataDTO> getCannons() {
        return cannons;
    }

    public void setCannons(List<CannonDataDTO> cannons) {
        this.cannons = cannons;
    }
}
