/*
 * Maps the enter-chat-response document. The status and loginClientEnter elements are required
 * text, and an optional friends-list wrapper carries friend ids as Long entries.
 */
package com.talbevan.piratesfight.client.bean.chat;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "enter-chat-response")
public class EnterChatResponse {

    @Element(name = "status", required = true)
    private String status;

    @Element(name = "loginClientEnter", required = true)
    private String loginClientEnter;

    /**
     * When friends-list is absent the field stays null rather than empty, so callers must
     * null-check before iterating.
     */
    @ElementList(name = "friends-list", type = Long.class, required = false)
    private List<Long> listFriendsID;

    public List<Long> getListFriendsID() {
        return listFriendsID;
    }

    public String getLoginClientEnter() {
        return loginClientEnter;
    }

    public String getStatus() {
        return status;
    }

    public void setListFriendsID(List<Long> listFriendsID) {
        this.listFriendsID = listFriendsID;
    }

    public void setLoginClientEnter(String loginClientEnter) {
        this.loginClientEnter = loginClientEnter;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
