/*
 * Error report mapped by Simple XML to an er element. The android info, message, phone and
 * optional version are short attributes a, m, p and v. The stack trace goes in a required s
 * element and the severity in an optional levelType element. The required flags mark which parts
 * Simple demands when reading a report.
 */
package com.talbevan.piratesfight.client.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "er")
public class ErrorLog {
	
	@Attribute(name = "a", required = true)
	protected String android;
	@Element(name = "levelType", required = false)
	protected LevelType levelType;
	@Attribute(name="m", required = true)
	protected String message;
	@Attribute(name="p", required = true)
	protected String phone;
	/**
	 * The stack is element text, not an attribute, and type fixes its mapping to String.
	 */
	@Element(name="s", required = true, type = String.class)
	protected String stack;
	@Attribute(name = "v", required = false)
	protected String versionInfo;
	
	public String getAndroid() {
		return android;
	}
	
	public LevelType getLevelType() {
		return levelType;
	}

	public String getMessage() {
		return message;
	}

	public String getPhone() {
		return phone;
	}

	public String getStack() {
		return stack;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setAndroid(String android) {
		this.android = android;
	}

	public void setLevelType(LevelType levelType) {
		this.levelType = levelType;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}
	
}
