/*
 * Simple XML reply that pairs an optional Fleet child element with an optional FleetStatus
 * attribute. Either may be null after parsing, so callers should check both before use.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "async-fleet-response")
public class AsyncFleetResponse {
    @Element(name = "fleet", required = false, type = Fleet.class)
    private Fleet fleet;

    @Attribute(name = "status", required = false)
    private FleetStatus status;

    public Fleet getFleet() {
        return fleet;
    }

    public FleetStatus getStatus() {
        return status;
    }

    public void setFleet(Fleet fleet) {
        this.fleet = fleet;
    }

    public void setStatus(FleetStatus status) {
        this.status = status;
    }
}
