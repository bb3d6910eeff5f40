/*
 * Reads a forumPostCreateResponse holding an integer state and the created post.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumPostCreateResponse")
public class ForumPostCreateResponse {

    @Element(name = "state", required = false)
    private int state;
    /**
     * Null when the reply has no post element, for example when only a state comes back.
     */
    @Element(name = "post", required = false)
    private ForumPostData post;

    public int getState() {
        return state;
    }

    public ForumPostData getPost() {
        return post;
    }
}
