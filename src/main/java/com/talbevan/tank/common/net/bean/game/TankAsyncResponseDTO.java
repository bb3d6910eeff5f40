/*
 * Server response carrying one step's results: compressed tank movement, trajectories, effects,
 * shots, hit points, hits, crit icons, labels, cannon parameters, glares and visibility switches.
 * The packet index and step implement the ConfirmedResponse accessors; every other member is a
 * list field with a plain getter and setter. Every list stays null until its setter is called, and
 * toString reports only the step and two list sizes.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.trajectory.Trajectory;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

/**
 * Tank response. 
 *
 */
@Protocol(version = ProtocolVersion.START)
public class TankAsyncResponseDTO implements ConfirmedResponse {
	/**
	 * Signed byte, so the packet index holds only -128 to 127.
	 */
	private byte                             packetIndex;
	private List<CompressedTankData>		 tankTrajectories;
	private List<Trajectory>   				 trajectories;
	private List<EffectDTO>   				 effects;
	/**
	 * Typed as the base ServerShot, so the list can also hold any versioned subclass such as
	 * ServerShot_V49.
	 */
	private List<ServerShot> 				 shots;
	/**
	 * The step number exposed through ConfirmedResponse and printed by toString.
	 */
	private int				 step;
	private List<CompressedHitPointDTO>      hitPoints;
	private List<HitDTO>  				     hits;
	private List<CritIconDTO>				 critIcons;
	private List<BlackLabelDTO>              blackLabels;
	private List<CannonParamsDTO>            cannonParams;
	private List<GlareDTO>                   glares;
	private List<VisibleSwitchDTO>           visibleSwitches;

	/**
	 * Getters here return the stored list itself and setters keep the given reference; nothing is
	 * copied, so the response and its caller share each list.
	 */
	public List<BlackLabelDTO> getBlackLabels() {
		return blackLabels;
	}
	
	public List<CannonParamsDTO> getCannonParams() {
		return cannonParams;
	}

	public List<CritIconDTO> getCritIcons() {
		return critIcons;
	}

	public List<EffectDTO> getEffects() {
		return                     effects;
	}

	public List<GlareDTO> getGlares() {
		return                     glares;
	}

	public List<CompressedHitPointDTO> getHitPoints() {
		return                     hitPoints;
	}

	public List<HitDTO> getHits() {
		return                     hits;
	}

	/* (non-Javadoc)
	 * @see com.talbevan.tank.common.net.bean.game.ConfirmedResponse#getPacketIndex()
	 */
	@Override
	public byte getPacketIndex() {
		return packetIndex;
	}

	public List<ServerShot> getShots() {
		return shots;
	}
	
	/* (non-Javadoc)
	 * @see com.talbevan.tank.common.net.bean.game.ConfirmedResponse#getStep()
	 */
	@Override
	public int getStep() {
		return                           step;
	}

	public List<CompressedTankData> getTankTrajectories() {
		return tankTrajectories;
	}

	public List<Trajectory> getTrajectories() {
		return trajectories;
	}

	public List<VisibleSwitchDTO> getVisibleSwitches() {
		return                     visibleSwitches;
	}

	public void setBlackLabels(List<BlackLabelDTO> blackLabels) {
		this.blackLabels = blackLabels;
	}
	
	public void setCannonParams(List<CannonParamsDTO> cannonParams) {
		this.cannonParams = cannonParams;
	}

	public void setCritIcons(List<CritIconDTO> critIcons) {
		this.critIcons = critIcons;
	}

	public void setEffects(List<EffectDTO> effects) {
		this.effects = effects;
	}

	public void setGlares(List<GlareDTO> glares) {
		this.glares = glares;
	}

	public void setHitPoints(List<CompressedHitPointDTO> hitPoints) {
		this.hitPoints = hitPoints;
	}

	public void setHits(List<HitDTO> hits) {
		this.hits = hits;
	}

	/* (non-Javadoc)
	 * @see com.talbevan.tank.common.net.bean.game.ConfirmedResponse#setPacketIndex(byte)
	 */
	@Override
	public void setPacketIndex(byte packetIndex) {
		this.packetIndex = packetIndex;
	}

	public void setShots(List<ServerShot> shots) {
		this.shots = shots;
	}

	/* (non-Javadoc)
	 * @see com.talbevan.tank.common.net.bean.game.ConfirmedResponse#setStep(int)
	 */
	@Override
	public void setStep(int step) {
		this.step = step;
	}


	public void setTankTrajectories(List<CompressedTankData> tankTrajectories) {
		this.tankTrajectories = tankTrajectories;
	}


	public void setTrajectories(List<Trajectory> trajectories) {
		this.trajectories = trajectories;
	}

	public void setVisibleSwitches(List<VisibleSwitchDTO> visibleSwitches) {
		this.visibleSwitches = visibleSwitches;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints only the step and two list sizes; step 12 with three trajectories and no tank
		// list gives TankAsyncResponseDTO{, step=12, ts = 3, ws = null}.
		StringBuilder builder = new StringBuilder();
		builder.append("TankAsyncResponseDTO{");
		builder.append(", step=").append(step);
		// ts counts trajectories and ws counts tankTrajectories; the int-or-null ternary has type
		// Integer, so a null list appends "null" without unboxing.
		builder.append(", ts = ").append(trajectories != null ? trajectories.size() : null);
		builder.append(", ws = ").append(tankTrajectories != null ? tankTrajectories.size() : null);
		builder.append('}');
		return builder.toString();
	}
}
