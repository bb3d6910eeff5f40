/*
 * Draws two 2D arrows on screen at the edges of the firing sector of the player's first cannon.
 * Each update takes the target point into cannon-local space and builds two points at the sector's
 * edge angles. It converts those points back to world space, projects them to the screen, then
 * places and rotates the arrows. A sector of a full circle or more hides both arrows.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Object3d;
import com.rensabex.core.Rect2d;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.client.gui.TankArtillerySight;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public class SectorIndicator extends Object3d {
	
	protected Rect2d left = new Rect2d();
	protected Rect2d right = new Rect2d();
	
	protected Vector3d leftPos = new Vector3d();
	protected Vector3d rightPos = new Vector3d();
	
	protected Vector3d tmpPos = new Vector3d();
    protected Vector3d tmpPos2 = new Vector3d();
	
	public SectorIndicator() {
		left.transformByParent(false);
		left.setTexture(Atlas.arrow_right);
		left.setSize(0.1f, 0.1f);
		left.setPosition(0, -0f, -1);
		// The left arrow is anchored at its right middle and the right arrow at its left middle.
		left.setBasePoint(1, 0.5f);
		left.setMode(1);
		left.setRenderable(true);
		left.force2DObject(true);
		
		right.transformByParent(false);
		right.setTexture(Atlas.arrow_left);
		right.setSize(0.1f, 0.1f);
		right.setPosition(0, -0f, -1);
		right.setBasePoint(0, 0.5f);
		right.setMode(1);
		right.setRenderable(true);
		right.force2DObject(true);
		
		// Both arrows get a green tint of 200 out of 255.
		left.setColorMul(0, 200f / 255, 0, 1);
		right.setColorMul(0, 200f / 255, 0, 1);
		
		left.setVisible(false);
		right.setVisible(false);
		
		addChild(left);
		addChild(right);		
	}
	
	private void setLeftPosition(Vector3d pos) {
		// A positive projected z shows the arrow; any other value hides it.
		left.setVisible(pos.z > 0);
		left.setPosition(pos.x, pos.y, 0);
	}
	
	private void setRightPosition(Vector3d pos) {
		//2d indicator
		right.setVisible(pos.z > 0);
		right.setPosition(pos.x, pos.y, 0);
	}
	
	private void update(Activity3D activity3d, Cannon cannon) {
		// A band of 2π or more covers every direction, so there is no edge to mark.
		if(cannon.getAngleBand() >= Math.PI * 2) {
			left.setVisible(false);
			right.setVisible(false);
			return;
		}
		tmpPos = cannon.getTargetPoint(tmpPos);
		tmpPos = cannon.worldToLocalPos(tmpPos);
		// Dividing by the cosine of half the band stretches the edge points to the target's
		// distance: a target 100 units out with a 60 degree band gives 100 / cos 30°, about 115.5.
		float length = (float)(tmpPos.lengthXY() / Math.cos(cannon.getAngleBand() * 0.5F)); 
		// abs keeps the length positive when half the band is over 90 degrees and the cosine is
		// negative.
		length = Math.abs(length);
		leftPos.set(Vector3d.ORT_X);
		rightPos.set(Vector3d.ORT_X);

        // In artillery mode, the edge height is taken from the world target point's z instead of
        // the local one.
        if(((TankArtillerySight)((ClientShip)cannon.getShooter()).getCameraSight()).isArtilleryMode()) {
            tmpPos.setZ(cannon.getTargetPoint(tmpPos2).z);
        }
		
		// Each edge point is the unit X axis scaled to length, given the target height, rotated to
		// the cannon angle minus or plus half the band, then taken to world space.
		cannon.localToWorldPos(leftPos.scale(length).setZ(tmpPos.z).rotateZ(cannon.getAngle() - cannon.getAngleBand() * 0.5F), leftPos);
		cannon.localToWorldPos(rightPos.scale(length).setZ(tmpPos.z).rotateZ(cannon.getAngle() + cannon.getAngleBand() * 0.5F), rightPos);
		
		activity3d.project(leftPos);
		// Screen y is negated after each projection.
		leftPos.y = -leftPos.y;

		activity3d.project(rightPos);
		rightPos.y = -rightPos.y;

		// The arrows cross over: the left arrow sits at the plus-half-band point and the right
		// arrow at the minus-half-band point.
		setLeftPosition(rightPos);
		setRightPosition(leftPos);
		
		// Both arrows share the angle of the line between the two points, flipped by 180 degrees
		// when the band is narrower than π.
		float angle = Geom.rad2deg(leftPos.getXYAngle(rightPos)) + (cannon.getAngleBand() < Math.PI ? 180 : 0);
		left.setRotationZ(angle);
		right.setRotationZ(angle);
	}
	
	public void update(Activity3D activity3d, ClientShip me) {
		update(activity3d, me.getFirstCannon());
	}
}
