/*
 * Wraps whatever MotionEvent sits in the public event field and passes calls through to it,
 * multiplying only X and Y by scale. For example, with scale 0.5 a touch at x 800 reads as 400.
 */
package com.rensabex.input;

import android.view.MotionEvent;

/**
 * A reusable wrapper over a MotionEvent whose coordinates are multiplied by scale, so that touches
 * match a surface drawn at a reduced (downscaled) resolution.
 */
public class ScaledMotionEvent {
	/**
	 * Must be set before any getter is called; one wrapper can take each new event in turn.
	 */
	public MotionEvent event;
	public float scale = 1.0f;

	public ScaledMotionEvent() {
	}

	public ScaledMotionEvent(float scale) {
		this.scale = scale;
	}

	/**
	 * Action, pointer count and pointer ids are passed on unscaled.
	 */
	public int getAction() {
		return event.getAction();
	}

	public int getPointerCount() {
		return event.getPointerCount();
	}

	public int getPointerId(int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}

	public float getX(int pointerIndex) {
		return event.getX(pointerIndex) * scale;
	}

	public float getY(int pointerIndex) {
		return event.getY(pointerIndex) * scale;
	}
}
