/*
 * Returns a location's players as an XML element list named location-players, with one
 * location-player entry per player. The list starts empty rather than null, and the element is
 * optional in the XML.
 */
package com.talbevan.tank.common.net.bean.game;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "location-player-list-response")
public class LocationPlayerListResponse {
	@ElementList(entry = "location-player", name = "location-players", required = false, type = LocationPlayer.class) public List<LocationPlayer> locationPlayers = new ArrayList<LocationPlayer>();

	public List<LocationPlayer> getLocationPlayers() {
		return locationPlayers;
	}

	public void setLocationPlayers(List<LocationPlayer> locationPlayers) {
		this.locationPlayers = locationPlayers;
	}
}
