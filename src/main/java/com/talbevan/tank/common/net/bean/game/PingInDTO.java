/*
 * Extends PingOutDTO with an int server time, so one object carries both the inherited client time
 * and this server time.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class PingInDTO extends PingOutDTO {

    private int cutServerTime;

    public int getCutServerTime() {
        return cutServerTime;
    }

    public void setCutServerTime(int cutServerTime) {
        this.cutServerTime = cutServerTime;
    }
}
