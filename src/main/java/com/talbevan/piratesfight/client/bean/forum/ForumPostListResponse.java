/*
 * Returns a page of posts with a required state code and total count, plus an optional message.
 */
package com.talbevan.piratesfight.client.bean.forum;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "forumPostListResponse")
public class ForumPostListResponse {

	/**
	 * msg and state are protected and have no getters here, so only this package and subclasses
	 * can read them.
	 */
	@Element(name = "msg", required = false)
	protected String msg;
	
	@Element(name = "state")
	protected int state;

	@Element(name = "count")
	private int count;

	/**
	 * Stays null when no entries arrive.
	 */
	@ElementList(entry = "forumPostDataList", required = false, type = ForumPostData.class)
	private List<ForumPostData> forumPostDataList;

	public int getCount() {
		return count;
	}

	public List<ForumPostData> getForumPostDataList() {
		return forumPostDataList;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setForumPostDataList(List<ForumPostData> forumPostDataList) {
		this.forumPostDataList = forumPostDataList;
	}
	
	
}
