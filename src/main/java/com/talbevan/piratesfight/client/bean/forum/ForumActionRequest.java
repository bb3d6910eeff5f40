/*
 * Sends a forumActionRequest whose id and text are child elements, not attributes; a null text
 * leaves its element out.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumActionRequest")
public class ForumActionRequest {

    @Element(name = "id", required = false)
    private long id;
    @Element(name = "text", required = false)
    private String text;

    public void setId(long id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
