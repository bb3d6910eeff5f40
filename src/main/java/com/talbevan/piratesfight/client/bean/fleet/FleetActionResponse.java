/*
 * Simple XML reply to a fleet action with a required FleetStatus, plus an optional invitefriends
 * flag and an optional priceRepair amount.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "fleet-action-response")
public class FleetActionResponse {
    @Attribute(name = "status", required = true)
    private FleetStatus status;
    /**
     * Optional, so an absent attribute leaves false, the same as an explicit false.
     */
    @Attribute(name = "invitefriends", required = false)
    private boolean inviteFriends;

    /**
     * Optional, so an absent attribute leaves 0; it uses the same attribute name as
     * ShipBlockResponse's repair price.
     */
    @Attribute(name = "priceRepair", required = false)
    private int priceRepair;

    public FleetActionResponse() {
    }

    public int getPriceRepair() {
        return priceRepair;
    }

    public FleetStatus getStatus() {
        return status;
    }

    public boolean isInviteFriends() {
        return inviteFriends;
    }

    public void setInviteFriends(boolean inviteFriends) {
        this.inviteFriends = inviteFriends;
    }

    public void setPriceRepair(int priceRepair) {
        this.priceRepair = priceRepair;
    }

    public void setStatus(FleetStatus status) {
        this.status = status;
    }
}
