/*
 * Describes one forum section as parsed from a forumPartData element: its ID, sort order, open or
 * closed state, title, owning user and an optional clan flag.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumPartData")
public class ForumPartData {

	@Element(name = "forumUser")
	private ForumUserData forumUserData;
	
    @Element(name = "id")
    private long id;

    /**
     * Boxed and optional, so it is null when the element is absent; unboxing getIsClan() directly
     * would then throw NullPointerException.
     */
    @Element(name = "isClan", required = false)
    private Boolean isClan;
    
    @Element(name = "ord")
    private int ord;
    
    @Element(name = "state")
    private ForumPartState state;
    
    /**
     * Defaults to an empty string, so a missing title element leaves it empty rather than null.
     */
    @Element(name = "title", required = false)
    private String title = "";

	public ForumUserData getForumUserData() {
		return forumUserData;
	}

	public long getId() {
		return id;
	}

	public Boolean getIsClan() {
		return isClan;
	}

	public int getOrd() {
		return ord;
	}

	public ForumPartState getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public void setForumUserData(ForumUserData forumUserData) {
		this.forumUserData = forumUserData;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsClan(Boolean isClan) {
		this.isClan = isClan;
	}

	public void setOrd(int ord) {
		this.ord = ord;
	}

	public void setState(ForumPartState state) {
		this.state = state;
	}

	public void setTitle(String title) {
		this.title = title;
	}
    
   
    
    
}
