/*
 * Simple XML bean for tank-prices-request whose single required tid attribute carries the tank ID,
 * set through the constructor or the setter; parsing fails without tid.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "tank-prices-request")
public class TankPricesRequest {
    @Attribute(name = "tid", required = true)
    private long tankID;

    public TankPricesRequest() {
    }

    public long getTankID() {
        return tankID;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
    }

    public TankPricesRequest(long tankID) {
        this.tankID = tankID;
    }
}
