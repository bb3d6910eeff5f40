/*
 * Pages the topic list with a forumTopicRequest of start, limit and requestCount elements. All
 * three are primitives, so they are always written.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumTopicRequest")
public class ForumTopicRequest {

    /**
     * Start and limit go out as 0 when unset, so the caller must set limit to get a non-empty
     * page.
     */
    @Element(name = "start", required = false)
    private int start;
    @Element(name = "limit", required = false)
    private int limit;
    @Element(name = "requestCount", required = false)
    private boolean requestCount;

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setRequestCount(boolean requestCount) {
        this.requestCount = requestCount;
    }
}
