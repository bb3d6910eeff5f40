/*
 * Carries a single int client time with a getter and setter; PingInDTO extends it with a server
 * time.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class PingOutDTO {

    private int cutClientTime;

    public int getCutClientTime() {
        return cutClientTime;
    }

    public void setCutClientTime(int cutClientTime) {
        this.cutClientTime = cutClientTime;
    }
}
