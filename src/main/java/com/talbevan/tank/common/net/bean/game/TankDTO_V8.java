/*
 * Extends TankDTO for protocol V_8 with the player's nick name, keeping all inherited fields.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Protocol V_8 tank DTO; adds the player's nick name.
 */
@Entity
@Protocol(version = ProtocolVersion.V_8)
public class TankDTO_V8 extends TankDTO {

    /**
     * Null until set; no length limit is applied.
     */
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
