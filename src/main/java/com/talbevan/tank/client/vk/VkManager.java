/*
 * Holds process-wide VK state: an authorization flag and two friend maps, one for all friends and
 * one for those picked for an invite. Both maps are keyed by VK user id, so entries stay sorted by
 * id and putting the same user twice replaces the earlier entry.
 */
package com.talbevan.tank.client.vk;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKApiUser;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VkManager {

    public static final int FRIENDS_LIMIT = 10;

    private static VkManager instance;

    private boolean isAuthorized;

    private TreeMap<Integer, VKApiUser> allFriends = new TreeMap<Integer, VKApiUser>();
    private TreeMap<Integer, VKApiUser> friendsToSendInvite = new TreeMap<Integer, VKApiUser>();

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static VkManager getInstance() {
        if (instance == null) {
            instance = new VkManager();
        }
        return instance;
    }

    public void clearFriends() {
        allFriends.clear();
        friendsToSendInvite.clear();
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public void setAuthorized(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public void putFriend(VKApiUser user) {
        allFriends.put(user.getId(), user);
    }

    public void putFriendToSendInvite(VKApiUser user) {
        friendsToSendInvite.put(user.getId(), user);
    }

    public void removeFriendToSendInvite(VKApiUser user) {
        friendsToSendInvite.remove(user.getId());
    }

    public void removeFriendToSendInvite(int vkId) {
        friendsToSendInvite.remove(vkId);
    }

    /**
     * Returns a fresh list in ascending id order, so changing it leaves the map untouched.
     */
    public List<VKApiUser> getFriendsToSendInvite() {
        return new ArrayList<>(friendsToSendInvite.values());
    }

    /**
     * With a limit of FRIENDS_LIMIT (10), nine picked friends gives true and ten gives false.
     */
    public boolean isExistFreeSpace(int limit) {
        return friendsToSendInvite.size() < limit;
    }

    public int getFriendsToSendInviteSize() {
        return friendsToSendInvite.size();
    }

    /**
     * The lowest selected id, or null when nothing is selected.
     */
    public Integer getFirstFriendToSendInvite() {
        if (!friendsToSendInvite.isEmpty()) {
            return friendsToSendInvite.firstKey();
        }
        return null;
    }

    public void authorize() {
        // The flag changes only through setAuthorized, so authorize keeps asking for "wall" access
        // until a caller marks the session authorized.
        if (!isAuthorized()) {
            VKSdk.authorize("wall");
        }
    }
}
