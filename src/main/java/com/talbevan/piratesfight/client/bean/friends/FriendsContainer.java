/*
 * Maps the friends-container XML element: a page of Friend entries described by start, limit and a
 * total count, the request type it answers, and added, removed, request and friend flags. Every
 * element is optional, so absent primitives read as 0 or false, while the two Boolean flags stay
 * null.
 */
package com.talbevan.piratesfight.client.bean.friends;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "friends-container")
public class FriendsContainer {
    @Element(name = "allFriendsCount", required = false)
    private int allFriendsCount;
    @Element(name = "existRequestFriend", required = false)
    private boolean existRequestFriend;
    @Element(name = "friendsRequestType", required = false)
    private FriendsRequestType friendsRequestType;
    /**
     * Declared as Boolean, so a missing element gives null, which differs from an explicit false.
     * Check for null before unboxing getAdded or getRemoved.
     */
    @Element(name = "isAdded", required = false)
    private Boolean isAdded;
    @Element(name = "isFriend", required = false)
    private boolean isFriend;
    @Element(name = "isRemoved", required = false)
    private Boolean isRemoved;
    @Element(name = "isRequest", required = false)
    private boolean isRequest;
    @Element(name = "limit", required = false)
    private int limit;
    /**
     * Read from a list-friends element whose children are built as Friend objects.
     */
    @ElementList(name = "list-friends", required = false, type = Friend.class)
    private List<Friend> listFriends;
    @Element(name = "start", required = false)
    private int start;

    public Boolean getAdded() {
        return this.isAdded;
    }

    public int getAllFriendsCount() {
        return this.allFriendsCount;
    }

    public FriendsRequestType getFriendsRequestType() {
        return this.friendsRequestType;
    }

    public int getLimit() {
        return this.limit;
    }

    /**
     * Never returns null: a missing list yields a new empty ArrayList each call. Items added to
     * that returned list are therefore not kept in the container, so use setListFriends to store a
     * list.
     */
    public List<Friend> getListFriends() {
        if (this.listFriends == null) {
            return new ArrayList<>();
        }
        return this.listFriends;
    }

    public Boolean getRemoved() {
        return this.isRemoved;
    }

    public int getStart() {
        return this.start;
    }

    public boolean isExistRequestFriend() {
        return this.existRequestFriend;
    }

    public boolean isFriend() {
        return this.isFriend;
    }

    public boolean isRequest() {
        return this.isRequest;
    }

    public void setAdded(Boolean isAdded) {
        this.isAdded = isAdded;
    }

    public void setAllFriendsCount(int allFriendsCount) {
        this.allFriendsCount = allFriendsCount;
    }

    public void setExistRequestFriend(boolean existRequestFriend) {
        this.existRequestFriend = existRequestFriend;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setFriendsRequestType(FriendsRequestType friendsRequestType) {
        this.friendsRequestType = friendsRequestType;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setListFriends(List<Friend> listFriends) {
        this.listFriends = listFriends;
    }

    public void setRemoved(Boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public void setRequest(boolean isRequest) {
        this.isRequest = isRequest;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
