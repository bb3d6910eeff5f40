/*
 * Sends a forumThemeCreateRequest with forumPartId, title and text as child elements. An unset
 * part id is written as 0 and null strings are left out.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumThemeCreateRequest")
public class ForumThemeCreateRequest {

    @Element(name = "forumPartId", required = false)
    private long forumPartId;
    @Element(name = "title", required = false)
    private String title;
    @Element(name = "text", required = false)
    private String text;

    public void setForumPartId(long forumPartId) {
        this.forumPartId = forumPartId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }
}
