/*
 * Declares refresh, top placement, cannon update and enable switching for a zoom display.
 */
package com.talbevan.piratesfight.client.gui;

public interface ZoomIndicator {

	void update();
	
	void setTop(boolean flag);
	
	void updateCannons();
	
	void enable(boolean flag);
	
}
