package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Message for the "ship-repair-response" element; the status is required and is read as a
 * ShipRepairStatus constant name.
 */
@Root(name = "ship-repair-response")
public class ShipRepairResponse {
    @Attribute(name = "shipRepairStatus", required = true)
    private ShipRepairStatus shipRepairStatus;

    public ShipRepairStatus getShipRepairStatus() {
        return shipRepairStatus;
    }

    public void setShipRepairStatus(ShipRepairStatus shipRepairStatus) {
        this.shipRepairStatus = shipRepairStatus;
    }
}
