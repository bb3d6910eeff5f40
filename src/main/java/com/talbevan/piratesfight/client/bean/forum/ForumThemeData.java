/*
 * Describes one theme inside a forum section, as read from a forumThemeData element: its ID,
 * parent section ID, title, optional key, open or closed state, post count, author, and the user
 * who last modified it along with timestamps.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumThemeData")
public class ForumThemeData {

	/**
	 * Stored as a raw long; no conversion is done here, so the value is kept exactly as the server
	 * sends it.
	 */
	@Element(name = "date")
	private long date;

	@Element(name = "forumPartId")
	private long forumPartId; 
	
    @Element(name = "id")
    private long id;

    /**
     * Optional and without a default, so it is null when the element is absent.
     */
    @Element(name = "key", required = false)
    private String key; 
    
    @Element(name = "lastModifyDate")
    private long lastModifyDate;
    
    /**
     * Required, so a theme without a lastModifyUser element fails to parse.
     */
    @Element(name = "lastModifyUser")
    private ForumUserData lastModifyUser;
    
    @Element(name = "postCount")
    private int postCount;
    
    /**
     * The XML element is named state, while the field and its accessors use themeState.
     */
    @Element(name = "state")
    private ForumThemeState themeState;
    
    /**
     * Defaults to an empty string, so a missing title stays empty rather than null.
     */
    @Element(name = "title", required = false)
    private String title = "";
    
    @Element(name = "user")
    private ForumUserData user;

	public long getDate() {
		return date;
	}

	public long getForumPartId() {
		return forumPartId;
	}

	public long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public long getLastModifyDate() {
		return lastModifyDate;
	}

	public ForumUserData getLastModifyUser() {
		return lastModifyUser;
	}

	public int getPostCount() {
		return postCount;
	}

	public ForumThemeState getThemeState() {
		return themeState;
	}

	public String getTitle() {
		return title;
	}

	public ForumUserData getUser() {
		return user;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setForumPartId(long forumPartId) {
		this.forumPartId = forumPartId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLastModifyDate(long lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public void setLastModifyUser(ForumUserData lastModifyUser) {
		this.lastModifyUser = lastModifyUser;
	}

	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}

	public void setThemeState(ForumThemeState themeState) {
		this.themeState = themeState;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser(ForumUserData user) {
		this.user = user;
	}

	
	
}
