/*
 * Holds another player's profile as read from a client-profile-response XML document by the Simple
 * XML framework: relation flags, login, id, level, one statistic element and a list of awards,
 * exposed through plain getters and setters. Every mapping is optional, so an attribute the server
 * leaves out keeps the Java default, which is false for the flags, 0 for id and level, and null
 * for login, statistic and awards. The setters let code build or adjust a profile without going
 * through the XML layer.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.tank.common.net.bean.game.statistic.Award;
import com.talbevan.tank.common.net.bean.game.statistic.Statistic;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, elements and attributes that have no field here are skipped instead of
 * failing the read, so the server can send extra data without breaking this client.
 */
@Root(name = "client-profile-response", strict = false)
public class ClientProfileResponse {

	@Attribute(name = "isFriend", required = false)
	private boolean isFriend;

	@Attribute(name = "login", required = false)
	private String login;

	@Attribute(name = "id", required = false)
	private int id;

	@Attribute(name = "isOnline", required = false)
	private boolean isOnline;

	@Attribute(name = "level", required = false)
	private int level;

	@Attribute(name = "isInIgnore", required = false)
	private boolean isInIgnore;

	@Attribute(name = "isInFleet", required = false)
	private boolean isInFleet;

	@Attribute(name = "isBan", required = false)
	private boolean isBan;

	@Attribute(name = "isModerator", required = false)
	private boolean isModerator;

	@Element(name = "statistic", required = false, type = Statistic.class)
	private Statistic statistic;

	/**
	 * Inline means each award element sits directly under the root with no wrapping list element.
	 * When none appear the list stays null rather than empty, so callers must check before
	 * iterating.
	 */
	@ElementList(required = false, name = "award", inline = true, type = Award.class)
	private List<Award> awards;

	// GETTERS
	public List<Award> getAwards() {
		return awards;
	}

	public int getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getLogin() {
		return login;
	}

	public Statistic getStatistic() {
		return statistic;
	}

	public boolean isBan() {
		return isBan;
	}

	public boolean isFriend() {
		return isFriend;
	}

	public boolean isInFleet() {
		return isInFleet;
	}

	public boolean isInIgnore() {
		return isInIgnore;
	}

	public boolean isModerator() {
		return isModerator;
	}

	public boolean isOnline() {
		return isOnline;
	}

	// SETTERS
	public void setAwards(List<Award> awards) {
		this.awards = awards;
	}

	public void setBan(boolean isBan) {
		this.isBan = isBan;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInFleet(boolean isInFleet) {
		this.isInFleet = isInFleet;
	}

	public void setInIgnore(boolean isInIgnore) {
		this.isInIgnore = isInIgnore;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setModerator(boolean isModerator) {
		this.isModerator = isModerator;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public void setStatistic(Statistic statistic) {
		this.statistic = statistic;
	}
}
