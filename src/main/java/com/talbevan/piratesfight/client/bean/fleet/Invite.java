/*
 * Holds one invitation read from or written as an i element, whose attributes m, o and l map to
 * the message, owner ID and owner login; each attribute is required, so parsing fails when one is
 * missing.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "i")
public class Invite {

	@Attribute(name = "m", required = true)
	private String message;
	
	@Attribute(name = "o", required = true)
	private long ownerID;
	
	@Attribute(name = "l", required = true)
	private String ownerLogin;

	public String getMessage() {
		return message;
	}

	public long getOwnerID() {
		return ownerID;
	}

	public String getOwnerLogin() {
		return ownerLogin;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOwnerID(long ownerID) {
		this.ownerID = ownerID;
	}

	public void setOwnerLogin(String ownerLogin) {
		this.ownerLogin = ownerLogin;
	}
}
