/*
 * Extends PlayerInfoTank for protocol V_35 with one extra field, keeping all inherited fields.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Protocol V_35 player info; adds the clan tag, null when the player has none.
 */
@Entity
@Protocol(version = ProtocolVersion.V_35)
public class PlayerInfoTankV35 extends PlayerInfoTank {

    /**
     * Null is a valid value here, not an error.
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
