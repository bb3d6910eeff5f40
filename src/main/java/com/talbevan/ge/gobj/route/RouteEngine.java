/*
 * Base for route engines: keeps the physics state in phys, a separate velocity record in
 * physVelocity and a speed cap, exposes them through getters, and leaves move and the empty
 * onMove, onTurnEnd and onLastPointReached hooks for subclasses to fill.
 */
package com.talbevan.ge.gobj.route;

import com.talbevan.ge.gobj.PhysParameters;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public abstract class RouteEngine {
	
	protected float maxSpeed;
	
	protected PhysParameters physVelocity = new PhysParameters();
	
	protected PhysParameters phys = new PhysParameters();
	
	public abstract void move(float destAngle, long duration);
	
	public float getAngle() {
		return phys.angles.z;
	}
	
	public float getAngularVelocity() {
		return phys.angularVelocity;
	}	

	public Vector3d getPosition() {
		return phys.pos;
	}	
	
	public Vector3d getRotation() {
		return phys.angles;
	}
	
	protected void onMove() {
		
	}
	
	protected void onTurnEnd() {
		
	}
	
	/**
	 * Reads physVelocity, while both getVelocityVector overloads scale by phys.velocity.
	 */
	public float getVelocity() {
		return physVelocity.velocity;
	}
	
	
	public Vector2d getVelocityVector(Vector2d res) {		
		// Rotates Vector2d.ORT by the heading phys.angles.z and scales it by phys.velocity,
		// writing into res.
		return (res.set(Vector2d.ORT).rotate(phys.angles.z)).scale(phys.velocity);			
	}
	
	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}	
	
	public void setZ(float z) {
		phys.pos.z = z;
	}

    public Vector3d getVelocityVector(Vector3d res) {      
        return (res.set(Vector3d.ORT_X).rotateZ(phys.angles.z)).scale(phys.velocity);                
    }    

	protected void onLastPointReached(float lastPointAngle, long duration) {
		
	}

}
