/*
 * Requests a slice of the themes in one forum section, bounded by limitFrom and limitCount,
 * optionally with the total count.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumThemeListRequest")
public class ForumThemeListRequest {

	@Element(name = "forumPartId")
	private long forumPartId;

	@Element(name = "limitCount")
	private int limitCount;

	@Element(name = "limitFrom")
	private int limitFrom;

	/**
	 * Boxed with no default, so it stays null until setRequestCount is called, and until then the
	 * required element has no value to write.
	 */
	@Element(name = "requestCount", required = true)
	private Boolean requestCount;

	public long getForumPartId() {
		return forumPartId;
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

	public void setForumPartId(long forumPartId) {
		this.forumPartId = forumPartId;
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
