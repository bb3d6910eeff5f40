/*
 * Holds one award rating entry: login, clan tag, current and earlier rank, client id, own-entry
 * and selection flags and a view reference, with plain getters and setters and no checks.
 */
package com.talbevan.piratesfight.client.adapter;

import android.view.View;

public class AwardRatingItem {
	private String login, clanTag;
	/**
	 * A value of -1 makes AwardRatingAdapter show an image instead of a number.
	 */
	private int pos;
	/**
	 * Values of 0 or less mean no rank change is shown.
	 */
	private int oldPos;
	private boolean isMe;
    private long clientID;
	boolean isSelected;
	View view;
	
	public String getClanTag() {
		return clanTag;
	}

	public long getClientID() {
		return clientID;
	}

	public String getLogin() {
		return login;
	}

	public int getOldPos() {
		return oldPos;
	}

	public int getPos() {
		return pos;
	}

	public View getView() {
		return view;
	}

	public boolean isMe() {
		return isMe;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setClanTag(String clanTag) {
		this.clanTag = clanTag;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
	}

	public void setIsMe(boolean isMe) {
		this.isMe = isMe;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setOldPos(int oldPos) {
		this.oldPos = oldPos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setView(View view) {
		this.view = view;
	}
}
