/*
 * Reports the result of creating a theme: a state code matched against the STATE_ constants, an
 * optional message, and the created theme and post when present.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumThemeCreateResponse")
public class ForumThemeCreateResponse {
	
	/**
	 * Each code is a distinct power of two from 8 to 256, so no two codes share a bit.
	 */
	public static final int STATE_CLOSE = 16;
	public static final int STATE_POST_CREATE_ERROR = 8;
	public static final int STATE_EMPTY_THEME = 32;
	public static final int STATE_EMPTY_POST = 64;
	public static final int STATE_BAN = 128;
	public static final int STATE_LOW_USER_LEVEL = 256;
	
	@Element(name = "msg", required = false)
	protected String msg;

	@Element(name = "post", required = false)
	private ForumPostData post;

	@Element(name = "state")
	private int state;
	
	@Element(name = "theme", required = false)
	private ForumThemeData theme;

	public String getMsg() {
		return msg;
	}

	public ForumPostData getPost() {
		return post;
	}

	public int getState() {
		return state;
	}

	public ForumThemeData getTheme() {
		return theme;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPost(ForumPostData post) {
		this.post = post;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTheme(ForumThemeData theme) {
		this.theme = theme;
	}

	/**
	 * The nested post and theme print through their own toString, and a null msg prints as null.
	 */
	@Override
	public String toString() {
		return "ForumThemeCreateResponse{" +
				"state=" + state +
				", msg='" + msg + '\'' +
				", post=" + post +
				", theme=" + theme +
				'}';
	}
}
