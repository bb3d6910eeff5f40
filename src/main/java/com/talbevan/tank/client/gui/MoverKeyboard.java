/*
 * Turns WASD key state into a smoothed direction for a Mover, under its own pointer id of -2. The
 * key handlers only set per-direction flags to 0 or 1. update, called with the elapsed time,
 * builds the raw direction, smooths it and reports either a move or a release to the Mover.
 */
package com.talbevan.tank.client.gui;

import android.view.KeyEvent;

import com.talbevan.tank.client.gui.MovableUI.Mover;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

public class MoverKeyboard {
	private static final int KEYBOARD_ID = -2;
	
	private Mover mover;
	private int left, right, up, down;
	private Vector2d ui = new Vector2d();
	private Vector2d lerped = new Vector2d();
	
	public MoverKeyboard(Mover mover) {
		this.mover = mover;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_A: left = 1; return true;
		case KeyEvent.KEYCODE_D: right = 1; return true;
		case KeyEvent.KEYCODE_W: up = 1; return true;
		case KeyEvent.KEYCODE_S: down = 1; return true;
		default:
			return false;
		}
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_A: left = 0; return true;
		case KeyEvent.KEYCODE_D: right = 0; return true;
		case KeyEvent.KEYCODE_W: up = 0; return true;
		case KeyEvent.KEYCODE_S: down = 0; return true;
		default:
			return false;
		}
	}
	
    public void update(int elapsed) {
        ui.set(right - left, up - down);
        
        // blend is e^(-0.01*elapsed). With an elapsed of 16 it is about 0.85, so the smoothed
        // vector keeps 85% of its old value and takes 15% of the raw direction. Longer frames move
        // it closer to the raw direction.
        float blend = (float)Math.exp(elapsed * -0.01f);
        lerped.scale(blend).addmul(ui, 1 - blend);
		// An axis with no key held is zeroed at once instead of decaying.
		if (right == 0 && left == 0) lerped.setX(0);
		if (up == 0 && down == 0) lerped.setY(0);
	
		// While no key is held, the mover receives a release at (0,0) on every update.
		if (right == 0 && left == 0 && up == 0 && down == 0)
			mover.userRelease(0, 0, KEYBOARD_ID);
		else
			mover.userMove(lerped.getX(), lerped.getY(), KEYBOARD_ID);
    }
	
	
}
