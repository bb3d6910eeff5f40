/*
 * Simple XML message bean for a prev-tank-battles-request element carrying one tank goods ID in
 * the optional tid attribute; a missing tid deserializes as 0.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "prev-tank-battles-request")
public class PrevTankBattlesRequest {
    @Attribute(name = "tid", required = false)
    private long  tankGoodsID;
    public PrevTankBattlesRequest() {
    }

    public long getTankGoodsID() {
        return tankGoodsID;
    }

    public void setTankGoodsID(long tankGoodsID) {
        this.tankGoodsID = tankGoodsID;
    }

    public PrevTankBattlesRequest(long tankGoodsID) {
        this.tankGoodsID = tankGoodsID;
    }
}
