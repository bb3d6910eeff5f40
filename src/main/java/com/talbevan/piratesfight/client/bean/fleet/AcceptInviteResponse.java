/*
 * Simple XML reply to accepting an invite that carries only a required FleetStatus attribute;
 * parsing fails if status is missing.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "accept-invite-response")
public class AcceptInviteResponse {
    @Attribute(name = "status", required = true)
    private FleetStatus status;

    public FleetStatus getStatus() {
        return status;
    }

    public void setStatus(FleetStatus status) {
        this.status = status;
    }
}
