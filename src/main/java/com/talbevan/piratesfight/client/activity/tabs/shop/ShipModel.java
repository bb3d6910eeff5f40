/*
 * Plain mutable holder for one ship's setup: string model paths for the ship, its cannons, sail,
 * armour and flag, plus name, texture, type, two ids and a Mesh3d, with accessors only and no
 * checks. The shop scene keeps one instance as its pending model: buying goods writes the matching
 * path into it, and each frame the scene compares the ship path with the one it last loaded to
 * decide whether to swap the shown mesh.
 */
package com.talbevan.piratesfight.client.activity.tabs.shop;

import com.rensabex.core.Mesh3d;
import com.talbevan.tank.common.types.ShipType;

public class ShipModel {

	private long shipID;
	/**
	 * Only this path is watched by the shop scene; a non-null value differing from the last loaded
	 * one makes it build a new mesh.
	 */
	private String shipModel;
	private String cannonBoardModel;
	/**
	 * The three cannon paths are filled by buyGoods from cannon goods of FODDER, BOW and BOARD
	 * type respectively.
	 */
	private String cannonBowModel;

	private String cannonFodderModel;
	private String sailModel;
	private String armorModel;

	private String flagModel;
	private String shipName;
	private String texture;
	/**
	 * Unlike the other parts this holds a built mesh, not a path; it stays null until set.
	 */
	private Mesh3d tempModel;
	private ShipType shipType;
	private long shipGoodsID;
	
	public String getArmorModel() {
		return armorModel;
	}
	
	public String getCannonBoardModel() {
		return cannonBoardModel;
	}
	
	public String getCannonBowModel() {
		return cannonBowModel;
	}
	
	public String getCannonFodderModel() {
		return cannonFodderModel;
	}
	
	public String getFlagModel() {
		return flagModel;
	}

	public String getSailModel() {
		return sailModel;
	}
	
	public long getShipGoodsID() {
		return shipGoodsID;
	}

	public long getShipID() {
		return shipID;
	}
	
	public String getShipModel() {
		return shipModel;
	}
	
	public String getShipName() {
		return shipName;
	}
	
	public ShipType getShipType() {
		return shipType;
	}

	public Mesh3d getTempModel() {
		return tempModel;
	}

	public String getTexture() {
		return texture;
	}

	public void setArmorModel(String armorModel) {
		this.armorModel = armorModel;
	}
	
	public void setCannonBoardModel(String cannonBoardModel) {
		this.cannonBoardModel = cannonBoardModel;
	}
	
	public void setCannonBowModel(String cannonBowModel) {
		this.cannonBowModel = cannonBowModel;
	}
	
	public void setCannonFodderModel(String cannonFodderModel) {
		this.cannonFodderModel = cannonFodderModel;
	}
	
	public void setFlagModel(String flagModel) {
		this.flagModel = flagModel;
	}
	
	public void setSailModel(String sailModel) {
		this.sailModel = sailModel;
	}

	public void setShipGoodsID(long shipGoodsID) {
		this.shipGoodsID = shipGoodsID;
	}
	
	public void setShipID(long shipID) {
		this.shipID = shipID;
	}
	
	/**
	 * Setting null here makes the scene keep its current mesh, since Work skips a null path.
	 */
	public void setShipModel(String shipModel) {
		this.shipModel = shipModel;
	}

	public void setShipName(String shipName) {
		this.shipName = shipName;
	}

	public void setShipType(ShipType shipType) {
		this.shipType = shipType;
	}

	public void setTempModel(Mesh3d tempModel) {
		this.tempModel = tempModel;
	}
	
	public void setTexture(String texture) {
		this.texture = texture;
	}
}
