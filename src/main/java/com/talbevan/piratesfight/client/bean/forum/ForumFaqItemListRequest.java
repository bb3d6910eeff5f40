/*
 * Pages the FAQ list through a forumFaqItemListRequest of child elements: a start offset, a page
 * size and a flag asking for the total count.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumFaqItemListRequest")
public class ForumFaqItemListRequest {

    @Element(name = "limitFrom", required = false)
    private int limitFrom;
    @Element(name = "limitCount", required = false)
    private int limitCount;
    /**
     * A primitive boolean, so the element is always written and false is sent when it was never
     * set.
     */
    @Element(name = "requestCount", required = false)
    private boolean requestCount;

    public void setLimitFrom(int limitFrom) {
        this.limitFrom = limitFrom;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setRequestCount(boolean requestCount) {
        this.requestCount = requestCount;
    }
}
