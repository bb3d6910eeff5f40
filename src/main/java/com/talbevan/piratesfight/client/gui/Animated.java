/*
 * Single-method contract, tact(long), for GUI elements that animate.
 */
package com.talbevan.piratesfight.client.gui;

public interface Animated {
	public abstract void tact(long t);
}
