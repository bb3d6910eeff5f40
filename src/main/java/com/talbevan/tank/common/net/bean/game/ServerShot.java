package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.net.kryo.RegisterAlso;

@Protocol(version = ProtocolVersion.START)
@RegisterAlso({ ServerShot_V14.class })
public class ServerShot {
	// Stored as a byte, so only values -128..127 fit.
	private byte startID;
	private float startWorldX;
	private float startWorldY;
	private float startWorldZ;
	private float velocityX;
	private float velocityY;
	private float velocityZ;
	// Scales the shot's time. This class does not interpret it.
	private float timeFactor;
	// The simulation step at which the shot starts.
	private int startStep;
	private boolean ricochet;
	
	/**
	 * Gets the startID. 
	 *
	 * @return the startID
	 */
	public long getStartID() {
		// The byte widens to long with its sign kept, so a stored -1 reads back as -1L.
		return startID;
	}

	/**
	 * Gets the startStep. 
	 *
	 * @return the startStep
	 */
	public int getStartStep() {
		return startStep;
	}

	/**
	 * Gets the startWorldX. 
	 *
	 * @return the startWorldX
	 */
	public float getStartWorldX() {
		return startWorldX;
	}

	/**
	 * Gets the startWorldY. 
	 *
	 * @return the startWorldY
	 */
	public float getStartWorldY() {
		return startWorldY;
	}

	/**
	 * Gets the startWorldZ. 
	 *
	 * @return the startWorldZ
	 */
	public float getStartWorldZ() {
		return startWorldZ;
	}

	/**
	 * Gets the timeFactor. 
	 *
	 * @return the timeFactor
	 */
	public float getTimeFactor() {
		return timeFactor;
	}

	/**
	 * Gets the velocityX. 
	 *
	 * @return the velocityX
	 */
	public float getVelocityX() {
		return velocityX;
	}

	/**
	 * Gets the velocityY. 
	 *
	 * @return the velocityY
	 */
	public float getVelocityY() {
		return velocityY;
	}

	/**
	 * Gets the velocityZ. 
	 *
	 * @return the velocityZ
	 */
	public float getVelocityZ() {
		return velocityZ;
	}

	/**
	 * Gets the ricochet. 
	 *
	 * @return the ricochet
	 */
	public boolean isRicochet() {
		return ricochet;
	}

	/**
	 * Sets the ricochet. 
	 *
	 * @param ricochet the ricochet to set
	 */
	public void setRicochet(boolean ricochet) {
		this.ricochet = ricochet;
	}

	/**
	 * Sets the startID. 
	 *
	 * @param startID the startID to set
	 */
	public void setStartID(byte startID) {
		this.startID = startID;
	}

	/**
	 * Sets the startStep. 
	 *
	 * @param startStep the startStep to set
	 */
	public void setStartStep(int startStep) {
		this.startStep = startStep;
	}

	/**
	 * Sets the startWorldX. 
	 *
	 * @param startWorldX the startWorldX to set
	 */
	public void setStartWorldX(float startWorldX) {
		this.startWorldX = startWorldX;
	}

	/**
	 * Sets the startWorldY. 
	 *
	 * @param startWorldY the startWorldY to set
	 */
	public void setStartWorldY(float startWorldY) {
		this.startWorldY = startWorldY;
	}

	/**
	 * Sets the startWorldZ. 
	 *
	 * @param startWorldZ the startWorldZ to set
	 */
	public void setStartWorldZ(float startWorldZ) {
		this.startWorldZ = startWorldZ;
	}

	/**
	 * Sets the timeFactor. 
	 *
	 * @param timeFactor the timeFactor to set
	 */
	public void setTimeFactor(float timeFactor) {
		this.timeFactor = timeFactor;
	}

	/**
	 * Sets the velocityX. 
	 *
	 * @param velocityX the velocityX to set
	 */
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	/**
	 * Sets the velocityY. 
	 *
	 * @param velocityY the velocityY to set
	 */
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	/**
	 * Sets the velocityZ. 
	 *
	 * @param velocityZ the velocityZ to set
	 */
	public void setVelocityZ(float velocityZ) {
		this.velocityZ = velocityZ;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only startID is printed. The coordinates and velocities do not appear in logs.
		return "ServerShot{" +
			", startID=" + startID +
			'}';
	}
}
