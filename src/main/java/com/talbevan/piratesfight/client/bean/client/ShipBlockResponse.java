/*
 * Simple XML reply bean for ship-block-response with two required flags, ship-block and
 * ship-broken, plus an optional repair price.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ship-block-response")
public class ShipBlockResponse {
    @Attribute(name = "ship-block", required = true)
    private boolean shipBlock;

    @Attribute(name = "ship-broken", required = true)
    private boolean shipBroken;

    /**
     * Optional, so a reply without priceRepair leaves the price at 0, and readers cannot tell an
     * absent price from a zero one.
     */
    @Attribute(name = "priceRepair", required = false)
    private int priceRepair;

    public int getPriceRepair() {
        return priceRepair;
    }

    public boolean isShipBlock() {
        return shipBlock;
    }

    public boolean isShipBroken() {
        return shipBroken;
    }

    public void setPriceRepair(int priceRepair) {
        this.priceRepair = priceRepair;
    }

    public void setShipBlock(boolean shipBlock) {
        this.shipBlock = shipBlock;
    }

    public void setShipBroken(boolean shipBroken) {
        this.shipBroken = shipBroken;
    }
}
