/*
 * Theme states, used by ForumThemeData and ForumThemeChangeStateRequest.
 */
package com.talbevan.piratesfight.client.bean.forum;

public enum ForumThemeState {
	OPEN, CLOSED
}
