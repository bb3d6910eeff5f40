/*
 * Asks the server to add a post with the given text to the theme identified by forumThemeId; both
 * elements are required.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumPostCreateRequest")
public class ForumPostCreateRequest {

	@Element(name = "forumThemeId")
	private long forumThemeId;
	
	@Element(name = "text")
	private String text;

	public long getForumThemeId() {
		return forumThemeId;
	}

	public String getText() {
		return text;
	}

	public void setForumThemeId(long forumThemeId) {
		this.forumThemeId = forumThemeId;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	
}
