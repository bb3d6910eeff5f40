/*
 * Request mapped to the enter-game-request XML root, naming a location to enter. It can also carry
 * an optional map id, a game side and two optional flags. Only location-id is required; the other
 * fields are boxed and stay null when their element or attribute is absent.
 */
package com.talbevan.tank.common.net.bean.game;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "enter-game-request")
public class EnterGameRequest {
	@Element(name = "location-id", required = true)
	protected long locationID;
	@Element(name = "map-id", required = false)
	protected Long mapID;
	@Attribute(name = "enterBlockShip", required = false)
	private Boolean enterBlockShip;
	@Attribute(name = "s", required = false)
	protected GameSide gameSide;
	@Attribute(name = "reEnterPvE", required = false)
	private Boolean reEnterPvE;
	
	public EnterGameRequest() {
	}
	
	public Boolean getEnterBlockShip() {
		return enterBlockShip;
	}
	
	public GameSide getGameSide() {
		return gameSide;
	}
	
	/**
	 * Boxes the primitive field, so this never returns null.
	 */
	public Long getLocationID() {
		return locationID;
	}
	
	public Long getMapID() {
		return mapID;
	}
	
	public Boolean getReEnterPvE() {
		return reEnterPvE;
	}
	
	public void setEnterBlockShip(Boolean enterBlockShip) {
		this.enterBlockShip = enterBlockShip;
	}
	
	public void setGameSide(GameSide gameSide) {
		this.gameSide = gameSide;
	}
	
	/**
	 * Unboxes into the primitive field, so passing null throws NullPointerException.
	 */
	public void setLocationID(Long locationID) {
		this.locationID = locationID;
	}
	
	public void setMapID(Long mapID) {
		this.mapID = mapID;
	}
	
	public void setReEnterPvE(Boolean reEnterPvE) {
		this.reEnterPvE = reEnterPvE;
	}
}
