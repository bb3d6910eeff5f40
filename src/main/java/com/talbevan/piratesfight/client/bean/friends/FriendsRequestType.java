/*
 * Names each kind of friends request and maps an int to a constant by its declaration order.
 */
package com.talbevan.piratesfight.client.bean.friends;

public enum FriendsRequestType {
    SEARCH_FRIENDS,
    FRIEND_REQUEST,
    FRIEND_IS_REQUEST_OR_IS_FRIEND,
    GET_FRIENDS_REQUESTS,
    GET_FRIENDS_ONLINE,
    GET_FRIENDS_MY,
    GET_FRIENDS_COMMON,
    REMOVE_REQUEST,
    ACCEPT_REQUEST,
    REMOVE_FRIEND,
    CHAT_ONLINE,
    REMOVE_ALL_REQUEST,
    ADDED_FRIENDS,
    GET_FRIENDS,
    MY_FRIENDS,
    REQUEST_FRIENDS,
    ONLINE_FRIENDS,
    CHAT_FRIENDS;

    /**
     * Indexes values() by position: 0 gives SEARCH_FRIENDS and 8 gives ACCEPT_REQUEST. Inserting
     * or reordering constants changes what each int selects, and values outside 0 to 17 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static FriendsRequestType valueOf(int val) {
        FriendsRequestType[] values = values();
        return values[val];
    }
}
