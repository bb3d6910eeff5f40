/*
 * Tells the client which forum actions the user may perform, as a list of ForumUserAction values,
 * along with the user's forum data, the IDs of the sections the user moderates, a state code and
 * an optional message.
 */
package com.talbevan.piratesfight.client.bean.forum;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "forumUserActionResponse")
public class ForumUserActionResponse {

	/**
	 * Null rather than empty when the element is absent, so permission checks need a null guard
	 * before calling contains.
	 */
	@ElementList(entry = "forumUserAction", required = false, type = ForumUserAction.class) 
	private List<ForumUserAction> forumUserActionList;
	
	/**
	 * No name is given, so Simple uses the field name forumUserData as the element name.
	 */
	@Element(required = false, type = ForumUserData.class)
	private ForumUserData forumUserData;
	
	/**
	 * Section IDs parsed as Long values; null when the element is absent.
	 */
	@ElementList(entry = "moderatedPartitions", required = false, type = Long.class) 
	private List<Long> moderatedPartitions;
	
	@Element(name = "msg", required = false)
	protected String msg;
	
	@Element(name = "state")
	protected int state;

	public List<ForumUserAction> getForumUserActionList() {
		return forumUserActionList;
	}

	public ForumUserData getForumUserData() {
		return forumUserData;
	}
	
	public List<Long> getModeratedPartitions() {
		return moderatedPartitions;
	}

	public String getMsg() {
		return msg;
	}

	public int getState() {
		return state;
	}

	public void setForumUserActionList(List<ForumUserAction> forumUserActionList) {
		this.forumUserActionList = forumUserActionList;
	}

	public void setForumUserData(ForumUserData forumUserData) {
		this.forumUserData = forumUserData;
	}

	public void setModeratedPartitions(List<Long> moderatedPartitions) {
		this.moderatedPartitions = moderatedPartitions;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setState(int state) {
		this.state = state;
	}	
	
}
