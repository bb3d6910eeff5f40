/*
 * Maps the friends-container-request XML element, which carries the request type, paging by start
 * and limit, two ids with their logins named self and other, and a login to search for. Every
 * element is optional, and fields that are never set keep 0 or null.
 */
package com.talbevan.piratesfight.client.bean.friends;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "friends-container-request")
public class FriendsContainerRequest {
    @Element(name = "friendSearchLogin", required = false)
    private String friendSearchLogin;
    /**
     * Package-visible, unlike the other fields, so classes in this package can read or set it
     * without the accessors.
     */
    @Element(name = "friendsRequestType", required = false)
    FriendsRequestType friendsRequestType;
    @Element(name = "limit", required = false)
    private int limit;
    @Element(name = "otherId", required = false)
    private long otherId;
    @Element(name = "otherLogin", required = false)
    private String otherLogin;
    @Element(name = "selfId", required = false)
    private long selfId;
    @Element(name = "selfLogin", required = false)
    private String selfLogin;
    /**
     * Together with limit it bounds the requested page; both are 0 unless set.
     */
    @Element(name = "start", required = false)
    private int start;

    public String getFriendSearchLogin() {
        return this.friendSearchLogin;
    }

    public FriendsRequestType getFriendsRequestType() {
        return this.friendsRequestType;
    }

    public int getLimit() {
        return this.limit;
    }

    public long getOtherId() {
        return this.otherId;
    }

    public String getOtherLogin() {
        return this.otherLogin;
    }

    public long getSelfId() {
        return this.selfId;
    }

    public String getSelfLogin() {
        return this.selfLogin;
    }

    public int getStart() {
        return this.start;
    }

    public void setFriendSearchLogin(String friendSearchLogin) {
        this.friendSearchLogin = friendSearchLogin;
    }

    public void setFriendsRequestType(FriendsRequestType friendsRequestType) {
        this.friendsRequestType = friendsRequestType;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOtherId(long otherId) {
        this.otherId = otherId;
    }

    public void setOtherLogin(String otherLogin) {
        this.otherLogin = otherLogin;
    }

    public void setSelfId(long selfId) {
        this.selfId = selfId;
    }

    public void setSelfLogin(String selfLogin) {
        this.selfLogin = selfLogin;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
