/*
 * Describes a location from XML attributes (host, players, frag limit, time left, base location id
 * and a user id string). On demand it splits that string into two lists of ids. getCom1, getCom2
 * and getUsersIdsList each call initCommands while the parsed flag is still false, and
 * initCommands fills com1 and com2 from usersIds. A friend count and a friend name string are
 * transient and built up locally through incCountFriends and addMyFriend.
 */
package com.talbevan.tank.common.net.bean.game;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "location-info")
public class LocationInfo {
	@Attribute(name = "d", required = false) protected String description;
	@Attribute(name = "frag-limit", required = true) protected int fragLimit;
	@Attribute(name = "host", required = true) protected String host;
	@Attribute(name = "name", required = false) protected String name;
	@Attribute(name = "players", required = true) protected int players;
	@Attribute(name = "time-left", required = true) protected long timeLeft;
	@Attribute(name = "users-ids", required = false) protected String usersIds;
	@Attribute(name = "base-location-id", required = true) protected long baseLocationID;

	/**
	 * Set only when initCommands finishes parsing; it stays false while usersIds is null, so every
	 * later getter call tries parsing again.
	 */
	private transient boolean isInitCommands = false;
	private transient List<Long> com1 = new ArrayList<Long>();
	private transient List<Long> com2 = new ArrayList<Long>();

	private transient int countFriends;
	private transient String myFriends = "";

	/**
	 * The first name gets a single leading space and each later one a comma and a space: adding A
	 * then B gives " A, B".
	 */
	public void addMyFriend(String name) {
		if (myFriends.length() == 0) {
			myFriends = " " + name;
		} else {
			myFriends += ", " + name;
		}
	}

	public long getBaseLocationID() {
		return baseLocationID;
	}

	public List<Long> getCom1() {
		if (!isInitCommands) {
			initCommands();
		}
		return com1;
	}

	public List<Long> getCom2() {
		if (!isInitCommands) {
			initCommands();
		}
		return com2;
	}


	public int getCountFriends() {
		return countFriends;
	}

	public String getDescription() {
		return description;
	}

	public int getFragLimit() {
		return fragLimit;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Always appends a trailing space, so " A, B" comes back as " A, B " and an empty friend
	 * string comes back as one space.
	 */
	public String getMyFriends() {
		StringBuilder friendsBuild = new StringBuilder();
		friendsBuild.append(myFriends);
		friendsBuild.append(" ");
		return friendsBuild.toString();
	}

	public String getName() {
		return name;
	}

	public int getPlayers() {
		return players;
	}

	public long getTimeLeft() {
		return timeLeft;
	}

	public String getUsersIds() {
		return usersIds;
	}

	/**
	 * Returns a new list with the first group's ids before the second's, so changing it leaves
	 * com1 and com2 untouched; if usersIds is null it holds whatever the two lists already
	 * contain.
	 */
	public List<Long> getUsersIdsList() {
		if (!isInitCommands) {
			initCommands();
		}
		ArrayList<Long> ids = new ArrayList<Long>();

		ids.addAll(com1);
		ids.addAll(com2);

		return ids;
	}

	public void incCountFriends() {
		++countFriends;
	}

	public void initCommands() {
		// With no id string, both lists keep their current contents and the parsed flag stays
		// false.
		if (usersIds == null) return;

		// ids before ":" belong to the first team, ids after it to the second
		String[] ids = usersIds.split(" ");
		// Cleared first so that a repeated call does not append duplicates.
		com1.clear();
		com2.clear();
		boolean firstTeam = true;
		// Example: "1 2 : 3" gives com1 [1, 2] and com2 [3], and doubled spaces produce empty
		// tokens that are skipped; a non-numeric token makes Long.parseLong throw
		// NumberFormatException, leaving the flag false.
		for (String id : ids) {
			String trim = id.trim();
			if (trim.length() == 0) {
				continue;
			}
			boolean disposerElement = trim.equals(":");
			if (disposerElement) {
				firstTeam = false;
			}
			if (!disposerElement && firstTeam) {
				com1.add(Long.parseLong(trim));
			}
			if (!disposerElement && !firstTeam) {
				com2.add(Long.parseLong(trim));
			}
		}
		isInitCommands = true;
	}

	public void setBaseLocationID(long baseLocationID) {
		this.baseLocationID = baseLocationID;
	}

	/**
	 * Setting a list does not mark it as parsed, so a later getter call may clear this very list
	 * and refill it from usersIds.
	 */
	public void setCom1(List<Long> com1) {
		this.com1 = com1;
	}

	public void setCom2(List<Long> com2) {
		this.com2 = com2;
	}

	public void setCountFriends(int countFriends) {
		this.countFriends = countFriends;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFragLimit(int fragLimit) {
		this.fragLimit = fragLimit;
	}

	public void setHost(String host) {
		this.host = host;
	}


	public void setMyFriends(String myFriends) {
		this.myFriends = myFriends;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayers(int players) {
		this.players = players;
	}

	public void setTimeLeft(long timeLeft) {
		this.timeLeft = timeLeft;
	}

	public void setUsersIds(String usersIds) {
		this.usersIds = usersIds;
	}


}
