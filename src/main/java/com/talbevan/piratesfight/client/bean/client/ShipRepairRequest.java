/*
 * Simple XML bean for ship-repair-request that carries only the ship ID, in a required ship-id
 * attribute that must be present when parsed.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ship-repair-request")
public class ShipRepairRequest {
    @Attribute(name = "ship-id", required = true)
    private long shipId;

    public long getShipId() {
        return shipId;
    }

    public void setShipId(long shipId) {
        this.shipId = shipId;
    }
}
