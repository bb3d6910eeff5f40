/*
 * Reads the integer state of a forumPostBanResponse; it is 0 when absent.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumPostBanResponse")
public class ForumPostBanResponse {

    @Element(name = "state", required = false)
    private int state;

    public int getState() {
        return state;
    }
}
