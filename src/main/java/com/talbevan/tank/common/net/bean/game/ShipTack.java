package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class ShipTack extends com.talbevan.tank.common.persistance.Entity {
	/**
	 * Keep the ids 1..3 stable. Renumbering them breaks reading of data written earlier.
	 */
	@Member(id = 1, type = int.class)
	private int	 angleA;
	@Member(id = 2, type = int.class)
	private int	 angleB;
	@Member(id = 3, type = float.class)
	private float coef;
	private long  shipID;
	
	/**
	 * Gets the angleA. 
	 *
	 * @return the angleA
	 */
	public int getAngleA() {
		return angleA;
	}
	
	/**
	 * Gets the angleB. 
	 *
	 * @return the angleB
	 */
	public int getAngleB() {
		return angleB;
	}
	
	/**
	 * Gets the coef. 
	 *
	 * @return the coef
	 */
	public float getCoef() {
		return coef;
	}
	
	/**
	 * Gets the shipID. 
	 *
	 * @return the shipID
	 */
	public long getShipID() {
		return shipID;
	}
	
	/**
	 * Sets the angleA. 
	 *
	 * @param angleA the angleA to set
	 */
	public void setAngleA(int angleA) {
		this.angleA = angleA;
	}
	
	/**
	 * Sets the angleB. 
	 *
	 * @param angleB the angleB to set
	 */
	public void setAngleB(int angleB) {
		this.angleB = angleB;
	}
	
	/**
	 * Sets the coef. 
	 *
	 * @param coef the coef to set
	 */
	public void setCoef(float coef) {
		this.coef = coef;
	}
	
	/**
	 * Sets the shipID. 
	 *
	 * @param shipID the shipID to set
	 */
	public void setShipID(long shipID) {
		this.shipID = shipID;
	}
	
}
