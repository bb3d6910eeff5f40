/*
 * Asks for the profile of the user with the given id, with a FriendsRequestType beside it, both
 * sent as optional XML attributes.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "client-profile-request")
public class ClientBattleProfileRequest {

    @Attribute(name = "frt", required = false)
    private FriendsRequestType friendsRequestType;

    /**
     * userId is a primitive, so a missing attribute reads as 0, never as null.
     */
    @Attribute(name = "user_id", required = false)
    private long userId;

    public FriendsRequestType getFriendsRequestType() {
        return friendsRequestType;
    }

    public long getUserId() {
        return userId;
    }

    public void setFriendsRequestType(FriendsRequestType friendsRequestType) {
        this.friendsRequestType = friendsRequestType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
