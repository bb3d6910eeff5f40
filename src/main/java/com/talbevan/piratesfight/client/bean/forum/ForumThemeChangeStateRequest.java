/*
 * Asks the server to set a theme, identified by themeId, to OPEN or CLOSED, with a reason text.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

//<forumThemeChangeStateRequest><themeId/><themeState/><reason/>
//</forumThemeChangeStateRequest>
@Root(name = "forumThemeChangeStateRequest")
public class ForumThemeChangeStateRequest {

	/**
	 * All three elements are required by default, so reason needs a value before serialization,
	 * even if that value is an empty string.
	 */
	@Element(name = "reason")
	private String reason;
	
	@Element(name = "themeId")
	private long themeId;
	
	@Element(name = "themeState")
	private ForumThemeState themeState;

	public String getReason() {
		return reason;
	}

	public long getThemeId() {
		return themeId;
	}

	public ForumThemeState getThemeState() {
		return themeState;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public void setThemeState(ForumThemeState themeState) {
		this.themeState = themeState;
	}
	
	
}
