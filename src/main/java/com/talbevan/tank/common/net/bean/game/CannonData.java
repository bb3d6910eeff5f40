/*
 * Pairs a shot id with an ammo sub-type, both shorts, for ProtocolVersion.V_49. The no-argument
 * constructor leaves both at 0, and the two-argument one sets them in that order.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_49)
public class CannonData {

    private short shotId;
    private short ammoSubtype;

    public CannonData() {
    }

    public CannonData(short shotId, short ammoSubtype) {
        this.shotId = shotId;
        this.ammoSubtype = ammoSubtype;
    }

    public short getAmmoSubtype() {
        return ammoSubtype;
    }

    public short getShotId() {
        return shotId;
    }

    public void setAmmoSubtype(short ammoSubtype) {
        this.ammoSubtype = ammoSubtype;
    }

    public void setShotId(short shotId) {
        this.shotId = shotId;
    }
}
