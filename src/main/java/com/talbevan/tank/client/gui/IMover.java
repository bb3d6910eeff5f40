/*
 * Contract for an on-screen movement control: touch calls carry coordinates and a pointer id, and
 * the other methods report its current state and move direction.
 */
package com.talbevan.tank.client.gui;

import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public interface IMover {
	boolean userMove(float x, float y, int pointerId);
	boolean userRelease(float x, float y, int pointerId);
	
	boolean isPressed();
	boolean setAutoMove(boolean autoMove);
	Vector2d getMoveVector();
	boolean isTurning();
	
	Container getContainer();
}
