/*
 * Adds a fleet-membership flag and a ShipType to the tank entity; the class is marked with
 * protocol V_15.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ShipType;

@Entity
@Protocol(version = ProtocolVersion.V_15)
public class TankDTO_V14 extends TankDTO_V11 {
    /**
     * Primitive boolean, so it reads false until setMyFleet is called; its accessors use the
     * isMyFleet/setMyFleet names rather than the field name.
     */
    protected boolean isMyFleet;
    protected ShipType type;

    public ShipType getType() {
        return type;
    }

    public boolean isMyFleet() {
        return isMyFleet;
    }

    public void setMyFleet(boolean isMyFleet) {
        this.isMyFleet = isMyFleet;
    }

    public void setType(ShipType type) {
        this.type = type;
    }
}
