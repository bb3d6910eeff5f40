/*
 * Holds friend-related client state in static fields: a selected friend id, the last
 * FriendsContainer, a list of friend ids, a list of OnlineContainer items and a Statistic. The two
 * lists start empty, and their setters store the passed list by reference, so later changes a
 * caller makes to that list show here too.
 */
package com.talbevan.piratesfight.client.bean.friends;

import com.talbevan.tank.common.net.bean.game.statistic.Statistic;

import java.util.ArrayList;
import java.util.List;

public class FriendsUtils {
    private static long friendID;

    private static FriendsContainer friendsContainer;

    private static List<Long> friendsID;

    private static List<OnlineContainer> onlineContainers;
    private static Statistic statistic;

    static {
        onlineContainers = new ArrayList<OnlineContainer>();
        friendsID = new ArrayList<Long>();
    }

    public static long getFriendID() {
        return friendID;
    }

    public static FriendsContainer getFriendsContainer() {
        return friendsContainer;
    }

    public static List<Long> getFriendsID() {
        return friendsID;
    }

    public static List<OnlineContainer> getOnlineContainers() {
        return onlineContainers;
    }

    public static Statistic getStatistic() {
        return statistic;
    }

    /**
     * Removes the first element equal to id by Long.equals; nothing changes when the id is absent.
     * Throws NullPointerException if setFriendsID stored null.
     */
    public static void removeFriendID(long id) {
        friendsID.remove(Long.valueOf(id));
    }

    public static void setFriendID(long friendID) {
        FriendsUtils.friendID = friendID;
    }

    public static void setFriendsContainer(FriendsContainer friendsContainer) {
        FriendsUtils.friendsContainer = friendsContainer;
    }

    public static void setFriendsID(List<Long> list) {
        friendsID = list;
    }

    public static void setOnlineContainers(List<OnlineContainer> list) {
        onlineContainers = list;
    }

    public static void setStatistic(Statistic statistic) {
        FriendsUtils.statistic = statistic;
    }
}
