/*
 * Plain data bean tagged with protocol version V_42, holding an id and a count with no checks.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * An award received in a battle: the award goods id and how many times it was received.
 */
@Protocol(version = ProtocolVersion.V_42)
public class ReceivedAward {

    private long id;
    /**
     * Zero until set; any int, negative included, is accepted.
     */
    private int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
