/*
 * Holds two optional XML attributes of a fleetInfo element, whether the player is in a fleet and
 * whether they own it, which stay false when absent. It implements Serializable, so Java
 * serialization can copy it.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "fleetInfo")
public class FleetInfo implements Serializable {

	@Attribute(required = false, name = "isInFleet")
	private boolean isInFleet;

	@Attribute(required = false, name = "isOwner")
	private boolean isOwner;

	public FleetInfo() {
	}

	public FleetInfo(boolean isInFleet, boolean isOwner) {
		this.isInFleet = isInFleet;
		this.isOwner = isOwner;
	}

	public boolean isInFleet() {
		return isInFleet;
	}

	public boolean isOwner() {
		return isOwner;
	}

	public void setInFleet(boolean isInFleet) {
		this.isInFleet = isInFleet;
	}

	public void setOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}
}
