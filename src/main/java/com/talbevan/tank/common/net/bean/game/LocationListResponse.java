/*
 * Simple XML response with a required status attribute and an inline list of location-info
 * entries.
 */
package com.talbevan.tank.common.net.bean.game;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Locations the client may enter, with the status of the request.
 */
@Root(name = "location-list-response")
public class LocationListResponse {

	public enum Status {
		OK,
		ERROR
	}

	/**
	 * required is true, so parsing fails when the status attribute is missing.
	 */
	@Attribute(name = "status", required = true) protected Status status;
	/**
	 * Inline entries sit directly under the root without a wrapper element; when no entry is
	 * present the list stays null, not empty.
	 */
	@ElementList(entry = "location-info", inline = true, required = false, type = LocationInfo.class) protected List<LocationInfo> locationList;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public List<LocationInfo> getLocationList() {
		return locationList;
	}

	/**
	 * The same list as getLocationList.
	 */
	public List<LocationInfo> getLocations() {
		return locationList;
	}

	public void setLocationList(List<LocationInfo> locationList) {
		this.locationList = locationList;
	}
}
