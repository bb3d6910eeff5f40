/*
 * Adds a controllable flag to CannonDataDTO under the V_52 tag; every other field and accessor is
 * inherited unchanged, and the flag is false until set.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_52)
public class CannonDataDTO_V52 extends CannonDataDTO {

    private boolean controllable;

    public CannonDataDTO_V52() {
    }

    public boolean isControllable() {
        return controllable;
    }

    public void setControllable(boolean controllable) {
        this.controllable = controllable;
    }
}
