/*
 * Reports the outcome of sending an invitation through a required status attribute parsed as a
 * FleetStatus value.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "send-invite-response")
public class SendInviteResponse {

	@Attribute(name = "status", required = true)
	private FleetStatus status;

	public FleetStatus getStatus() {
		return status;
	}

	public void setStatus(FleetStatus status) {
		this.status = status;
	}
}
