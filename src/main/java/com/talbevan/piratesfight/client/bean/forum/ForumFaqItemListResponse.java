/*
 * Receives a page of FAQ items together with a required state code, an optional message and an
 * optional total count.
 */
package com.talbevan.piratesfight.client.bean.forum;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "forumFaqItemListResponse")
public class ForumFaqItemListResponse {

	
	@Element(name = "msg", required = false) 
	protected String msg;
	
	@Element(name = "state")
	private int state;
	
	/**
	 * Has no initializer, so this stays null when no faqItemData entries arrive; callers must
	 * check before iterating.
	 */
	@ElementList(entry = "faqItemData", required = false, type = ForumFaqItemData.class)
	private List<ForumFaqItemData> faqItemDataList;
	
	/**
	 * Boxed so that an absent count element reads as null instead of zero.
	 */
	@Element(name = "count", required = false)
	private Integer count;

	public Integer getCount() {
		return count;
	}

	public List<ForumFaqItemData> getFaqItemDataList() {
		return faqItemDataList;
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

	public void setFaqItemDataList(List<ForumFaqItemData> faqItemDataList) {
		this.faqItemDataList = faqItemDataList;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setState(int state) {
		this.state = state;
	}
	
}
