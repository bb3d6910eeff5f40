/*
 * Sends a forumPostBanRequest with a postId element and an optional reason element; a null reason
 * is omitted.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumPostBanRequest")
public class ForumPostBanRequest {

    @Element(name = "postId", required = false)
    private long postId;
    @Element(name = "reason", required = false)
    private String reason;

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
