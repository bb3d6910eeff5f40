/*
 * Returns four counts as optional XML attributes of client-data-social-response: clan invites,
 * fleet invites, friend requests and unread dialogs.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "client-data-social-response")
public class ClientDataSocialResponse {

    /**
     * Only the clan invite count is boxed, so it alone stays null when rcci is absent. The other
     * three read as 0 when they are missing, which cannot be told apart from a real zero.
     */
    @Attribute(name = "rcci", required = false)
    private Integer requestCountClanInvite;
    @Attribute(name = "rcfi", required = false)
    private int requestCountFleetInvite;
    @Attribute(name = "rcf", required = false)
    private int requestCountFriends;
    @Attribute(name = "rcud", required = false)
    private int requestCountUnreadDialog;

    public Integer getRequestCountClanInvite() {
        return requestCountClanInvite;
    }

    public int getRequestCountFleetInvite() {
        return requestCountFleetInvite;
    }

    public int getRequestCountFriends() {
        return requestCountFriends;
    }

    public int getRequestCountUnreadDialog() {
        return requestCountUnreadDialog;
    }

    public void setRequestCountClanInvite(Integer requestCountClanInvite) {
        this.requestCountClanInvite = requestCountClanInvite;
    }

    public void setRequestCountFleetInvite(int requestCountFleetInvite) {
        this.requestCountFleetInvite = requestCountFleetInvite;
    }

    public void setRequestCountFriends(int requestCountFriends) {
        this.requestCountFriends = requestCountFriends;
    }

    public void setRequestCountUnreadDialog(int requestCountUnreadDialog) {
        this.requestCountUnreadDialog = requestCountUnreadDialog;
    }
}
