/*
 * Reads a forumUserData element with userId and login; it is nested inside posts and FAQ items.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumUserData")
public class ForumUserData {

    @Element(name = "userId", required = false)
    private long userId;
    @Element(name = "login", required = false)
    private String login;

    public long getUserId() {
        return userId;
    }

    public String getLogin() {
        return login;
    }
}
