/*
 * Callback for touch events; the event type is one of the ON_ codes.
 */
package com.rensabex.input;

public interface TouchEventHandler {
	public int ON_DOWN = 0, ON_UP = 1, ON_MOVE = 2, ON_CANCEL = 3;
	public void onEvent(int eventType, int cursorId, int sessionId, float posX, float posY);
}
