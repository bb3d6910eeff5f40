/*
 * Sends a forumUserActionRequest with a single userId element; an unset id is written as 0.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumUserActionRequest")
public class ForumUserActionRequest {

    @Element(name = "userId", required = false)
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
