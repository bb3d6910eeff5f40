/*
 * Callbacks MoveManager calls when layout editing starts and ends.
 */
package com.talbevan.piratesfight.client.gui;

public interface MovableController  {
	void onEditEnabled(Color disabledColor);
	void onEditDisabled();
}
