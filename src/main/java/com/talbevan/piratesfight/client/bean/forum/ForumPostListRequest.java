/*
 * Requests a slice of the posts in one theme, bounded by limitFrom and limitCount, and can ask for
 * the total count as well.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumPostListRequest")
public class ForumPostListRequest {

	@Element(name = "forumThemeId")
	private long forumThemeId;
	
	@Element(name = "limitCount")
	private int limitCount;
	
	@Element(name = "limitFrom")
	private int limitFrom;
	
	/**
	 * Boxed with no default while the element is required, so it must be set before the request is
	 * serialized.
	 */
	@Element(name = "requestCount")
	private Boolean requestCount;

	public long getForumThemeId() {
		return forumThemeId;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public int getLimitFrom() {
		return limitFrom;
	}

	public Boolean getRequestCount() {
		return requestCount;
	}

	public void setForumThemeId(long forumThemeId) {
		this.forumThemeId = forumThemeId;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public void setLimitFrom(int limitFrom) {
		this.limitFrom = limitFrom;
	}

	public void setRequestCount(Boolean requestCount) {
		this.requestCount = requestCount;
	}
	
	
	
}
