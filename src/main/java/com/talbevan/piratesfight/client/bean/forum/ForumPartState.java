/*
 * Section states, each paired with a fixed numeric ID: OPEN 1, CLOSED 5.
 */
package com.talbevan.piratesfight.client.bean.forum;

public enum ForumPartState {
	OPEN(1),
	CLOSED(5);
	
	private int id;
	
	private ForumPartState(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
}
