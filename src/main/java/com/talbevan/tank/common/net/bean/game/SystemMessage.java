package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Represents a system message.
 * 
 */
@Entity
@Protocol(version = ProtocolVersion.START)
@Root(name = "smsg")
public class SystemMessage {
	/**
	 * Each field has a serializer id and a short XML attribute name. Changing either breaks
	 * existing data.
	 */
	@Member(id = 1, type = String.class)
	@Attribute(name = "p1", required = false)
	private String part1;
	@Member(id = 2, type = String.class)
	@Attribute(name = "p2", required = false)
	private String part2;
	@Member(id = 3, type = String.class)
	@Attribute(name = "ic", required = false)
	private String icon;
	/** Game side. */
	@Member(id = 4, type = GameSide.class)
	@Attribute(name = "gs", required = false)
	private GameSide gameSide;
	/** Is award message. Not use in xml. */
	private transient boolean isAward;

	/**
	 * Transient. It is neither serialized nor compared in equals.
	 */
	private transient long	  time;

	/**
	 * Default constructor.
	 */
	public SystemMessage() {

	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// Equality covers gameSide and the three strings, and treats two nulls as equal. isAward
		// and time are ignored.
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SystemMessage message = (SystemMessage) o;

		if (gameSide != message.gameSide)
			return false;
		if (icon != null ? !icon.equals(message.icon) : message.icon != null)
			return false;
		if (part1 != null ? !part1.equals(message.part1) : message.part1 != null)
			return false;
		if (part2 != null ? !part2.equals(message.part2) : message.part2 != null)
			return false;

		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = gameSide != null ? gameSide.hashCode() : 0;
		result = 31 * result + (icon != null ? icon.hashCode() : 0);
		result = 31 * result + (part1 != null ? part1.hashCode() : 0);
		result = 31 * result + (part2 != null ? part2.hashCode() : 0);
		return result;
	}

	/**
	 * Gets the gameSide. 
	 *
	 * @return the gameSide
	 */
	public GameSide getGameSide() {
		return gameSide;
	}


	/**
	 * Gets the icon. 
	 *
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Gets the part1. 
	 *
	 * @return the part1
	 */
	public String getPart1() {
		return part1;
	}

	/**
	 * Gets the part2. 
	 *
	 * @return the part2
	 */
	public String getPart2() {
		return part2;
	}


	/**
	 * Gets the time. 
	 *
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * Checks if is award. 
	 *
	 * @return true, if is isAward
	 */
	public boolean isAward() {
		return isAward;
	}


	/**
	 * Sets the gameSide. 
	 *
	 * @param gameSide the gameSide to set
	 */
	public void setGameSide(GameSide gameSide) {
		this.gameSide = gameSide;
	}


	/**
	 * Sets the icon. 
	 *
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Sets the part1. 
	 *
	 * @param part1 the part1 to set
	 */
	public void setPart1(String part1) {
		this.part1 = part1;
	}

	/**
	 * Sets the part2. 
	 *
	 * @param part2 the part2 to set
	 */
	public void setPart2(String part2) {
		this.part2 = part2;
	}

	/**
	 * Sets the time. 
	 *
	 * @param time the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Only this constructor marks the message as an award. It leaves gameSide null and time at 0.
	 */
	public SystemMessage(String part1, String part2, String icon) {
		this.part1 = part1;
		this.part2 = part2;
		this.icon = icon;
		isAward = true;
	}

	/**
	 * Builds a non-award message. isAward stays false.
	 */
	public SystemMessage(String part1, String part2, String icon, GameSide gameSide, long time) {
		super();
		this.part1 = part1;
		this.part2 = part2;
		this.icon = icon;
		this.gameSide = gameSide;
		this.time = time;
	}
}
