/*
 * Simple XML reply that carries a required ShipRepairStatus plus an optional nested Status and
 * price. Only the required status has a setter, so within this class status and price are filled
 * only by deserialization.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ship-repair-response")
public class ShipRepairResponse {

    /**
     * The outcome of a repair asked for on entering a location.
     */
    public enum Status {
        OK, SHIP_NOT_RECOVERY, SHIP_NOT_RECOVERY_NO_MONEY, ERROR_OPENING_LOCATION, LOCATION_IS_FULL,
        LOCATION_NOT_FOUND, WRONG_HOST, SHIP_LEVEL
    }

    @Attribute(name = "shipRepairStatus", required = true)
    private ShipRepairStatus shipRepairStatus;
    /**
     * Optional, so when it is absent from the XML getStatus returns null, unlike the required
     * shipRepairStatus.
     */
    @Attribute(name = "status", required = false)
    private Status status;
    @Attribute(name = "price", required = false)
    private int price;

    public Status getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public ShipRepairStatus getShipRepairStatus() {
        return shipRepairStatus;
    }

    public void setShipRepairStatus(ShipRepairStatus shipRepairStatus) {
        this.shipRepairStatus = shipRepairStatus;
    }
}
