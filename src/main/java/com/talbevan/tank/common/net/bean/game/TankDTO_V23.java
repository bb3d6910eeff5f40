/*
 * Adds an integer rating to the tank entity for protocol V_23.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_23)
public class TankDTO_V23 extends TankDTO_V20 {

    /**
     * Primitive int, so an unset rating reads as 0 rather than null.
     */
    protected int rating;

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
