/*
 * Holds a titled text message with optional layout values (width, height, gravity, text size and
 * duration) that is carried over the protocol. The fields tagged with member ids are the
 * serialized part. The alive flag, the clickable flag and the set of client ids are transient
 * state kept per instance. Callers record delivery per client with addClientSentIds and test it
 * with isSent, which lets them check whether this instance was already marked as sent to a given
 * client.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.GravityType;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@Entity
@Protocol(version = ProtocolVersion.START)
public class InformationMessage implements Serializable {
	/**
	 * Member ids 1 to 7 each appear once across the serialized fields; they are not in source
	 * order, because three transient fields sit between ids 4 and 5.
	 */
	@Member(id = 1, type = String.class) private String title;
	@Member(id = 2, type = String.class) private String message;
	@Member(id = 3, type = Integer.class) private Integer absoluteWidth;
	@Member(id = 4, type = Integer.class) private Integer absoluteHeight;
	/**
	 * Transient, so Java serialization skips it; every new instance starts with alive false and
	 * clickable true.
	 */
	private transient boolean alive = false;
	private transient boolean clickable = true;
	/**
	 * Holds the client ids recorded through addClientSentIds; being a HashSet, a repeated id is
	 * stored only once and isSent is a hash lookup.
	 */
	private transient Set<Long> clientSentIds = new HashSet<Long>();
	@Member(id = 5, type = GravityType.class) private GravityType gravity;
	@Member(id = 6, type = Float.class) private Float textSize;
	@Member(id = 7, type = Long.class) private Long durationTime;

	public InformationMessage() {
	}

	/**
	 * Only message is set; title, sizes, gravity, textSize and duration stay null, and getGravity
	 * then reports CENTER.
	 */
	public InformationMessage(String message) {
		this.message = message;
	}

	/**
	 * textSize is not a parameter here; it stays null unless setTextSize is called.
	 */
	public InformationMessage(String title, String message, Integer absoluteWidth, Integer absoluteHeight, GravityType gravity, Long durationTime) {
		this.title = title;
		this.message = message;
		this.absoluteWidth = absoluteWidth;
		this.absoluteHeight = absoluteHeight;
		this.gravity = gravity;
		this.durationTime = durationTime;
	}

	/**
	 * Adding an id that is already present leaves the set unchanged; the primitive long is boxed
	 * to Long for the set.
	 */
	public void addClientSentIds(long clientID) {
		this.clientSentIds.add(clientID);
	}

	public Integer getAbsoluteHeight() {
		return absoluteHeight;
	}

	public Integer getAbsoluteWidth() {
		return absoluteWidth;
	}

	public Long getDurationTime() {
		return durationTime;
	}

	public GravityType getGravity() {
		// A null gravity is reported as CENTER, so this getter never returns null, though the
		// stored field and toString still show null.
		return gravity == null ? GravityType.CENTER : gravity;
	}

	public String getMessage() {
		return message;
	}

	public Float getTextSize() {
		return textSize;
	}

	public String getTitle() {
		return title;
	}

	public boolean isAlive() {
		return alive;
	}

	public boolean isClickable() {
		return clickable;
	}

	/**
	 * True only for ids previously passed to addClientSentIds on this same instance.
	 */
	public boolean isSent(long clientID) {
		return this.clientSentIds.contains(clientID);
	}

	public void setAbsoluteHeight(Integer absoluteHeight) {
		this.absoluteHeight = absoluteHeight;
	}

	public void setAbsoluteWidth(Integer absoluteWidth) {
		this.absoluteWidth = absoluteWidth;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setDurationTime(Long durationTime) {
		this.durationTime = durationTime;
	}

	public void setGravity(GravityType gravity) {
		this.gravity = gravity;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTextSize(Float textSize) {
		this.textSize = textSize;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	@Override
	public String toString() {
		// Includes the transient fields as well as the serialized ones, and prints the whole set
		// of client ids.
		return "InformationMessage{" +
				"title='" + title + '\'' +
				", message='" + message + '\'' +
				", absoluteWidth=" + absoluteWidth +
				", absoluteHeight=" + absoluteHeight +
				", gravity=" + gravity +
				", textSize=" + textSize +
				", durationTime=" + durationTime +
				", alive=" + alive +
				", clickable=" + clickable +
				", clientSentIds=" + clientSentIds +
				'}';
	}
}
