/*
 * Returns a slice of the themes in a section with a required state code and count, plus an
 * optional message, and exposes all four through getters.
 */
package com.talbevan.piratesfight.client.bean.forum;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "forumThemeListResponse")
public class ForumThemeListResponse {

	@Element(name = "msg", required = false)
	protected String msg;

	@Element(name = "state")
	protected int state;

	/**
	 * Boxed, but the element is required, so parsing fails when count is absent.
	 */
	@Element(name = "count")
	private Integer count;

	/**
	 * Null rather than empty when no forumThemeData entries arrive.
	 */
	@ElementList(entry = "forumThemeData", required = false, type = ForumThemeData.class)
	private List<ForumThemeData> forumThemeDataList;

	public Integer getCount() {
		return count;
	}

	public List<ForumThemeData> getForumThemeDataList() {
		return forumThemeDataList;
	}

	public String getMsg() {
		return msg;
	}

	public int getState() {
		return state;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setForumThemeDataList(List<ForumThemeData> forumThemeDataList) {
		this.forumThemeDataList = forumThemeDataList;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setState(int state) {
		this.state = state;
	}

	
}
