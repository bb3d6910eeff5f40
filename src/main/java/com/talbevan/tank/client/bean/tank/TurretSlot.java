/*
 * Pairs a turret slot number with a turret id, mapped to the s and ti attributes of a ts element.
 */
package com.talbevan.tank.client.bean.tank;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ts")
public class TurretSlot implements Serializable {

    /**
     * Both attributes are optional, so a missing one leaves its field at 0.
     */
    @Attribute(name ="s", required=false) //slot
    int slot;
    @Attribute(name = "ti", required=false) //turretId
    long turretId;

    /**
     * Empty constructor used by Simple XML before it fills the fields.
     */
    public TurretSlot() {}

    public TurretSlot(int slot, long turretId) {
        this.slot = slot;
        this.turretId = turretId;
    }

    public int getSlot() {
        return slot;
    }

    public long getTurretId() {
        return turretId;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setTurretId(long turretId) {
        this.turretId = turretId;
    }
}
