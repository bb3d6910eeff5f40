/*
 * Maps a forumPartListResponse element: a page of forum sections with a required count and state,
 * plus an optional message.
 */
package com.talbevan.piratesfight.client.bean.forum;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "forumPartListResponse")
public class ForumTopicResponse {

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
	 * Null when no sections arrive.
	 */
	@ElementList(entry = "forumPartData", required = false, type = ForumPartData.class)
	private List<ForumPartData> forumPartDataList;

	public int getCount() {
		return count;
	}

	public List<ForumPartData> getForumPartDataList() {
		return forumPartDataList;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setForumPartDataList(List<ForumPartData> forumPartDataList) {
		this.forumPartDataList = forumPartDataList;
	}
	
}
