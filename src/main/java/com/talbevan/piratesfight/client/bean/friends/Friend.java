/*
 * Maps one friend entry to a friend XML element through optional Simple XML attributes, and nests
 * FriendUnit, a hand-filled holder for one displayed row of a friend list. Friend carries the raw
 * values, with lastVisitDate as a long and online as a nullable Boolean. FriendUnit keeps a String
 * visit date, a primitive online flag, image strings, selection and request flags, and the row's
 * View.
 */
package com.talbevan.piratesfight.client.bean.friends;

import android.view.View;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Every field type is String, long, boolean or Boolean, so a Friend can go through Java
 * serialization as a whole.
 */
@Root(name = "friend")
public class Friend implements Serializable {
    /**
     * clanTag and friendLogin stay null when their attributes are missing.
     */
    @Attribute(name = "clanTag", required = false)
    private String clanTag;
    /**
     * Primitive fields fall back to 0 or false when their attribute is missing, so an absent id
     * cannot be told apart from id 0.
     */
    @Attribute(name = "friendId", required = false)
    private long friendId;
    @Attribute(name = "friendLogin", required = false)
    private String friendLogin;
    @Attribute(name = "isFriend", required = false)
    private boolean isFriend;
    @Attribute(name = "lastVisitDate", required = false)
    private long lastVisitDate;
    /**
     * Declared as Boolean rather than boolean, so an absent attribute leaves null instead of
     * false. Passing getOnline() straight to FriendUnit.setOnline unboxes it and throws
     * NullPointerException in that case.
     */
    @Attribute(name = "online", required = false)
    private Boolean online;

    public String getClanTag() {
        return clanTag;
    }

    public long getFriendId() {
        return friendId;
    }

    public String getFriendLogin() {
        return friendLogin;
    }

    public long getLastVisitDate() {
        return lastVisitDate;
    }

    public Boolean getOnline() {
        return online;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setClanTag(String clanTag) {
        this.clanTag = clanTag;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setFriendLogin(String friendLogin) {
        this.friendLogin = friendLogin;
    }

    public void setLastVisitDate(long lastVisitDate) {
        this.lastVisitDate = lastVisitDate;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    /**
     * A plain mutable holder with no XML annotations that does not implement Serializable. Its
     * fields are package-visible, so classes in this package can also set them without the
     * setters.
     */
    public static class FriendUnit {
        String clanTag;
        long friendId;
        String friendsLogin;
        String imgOnOff;
        String imgSendMessage;
        boolean isFriend;
        boolean isRequest;
        boolean isSelected;
        /**
         * Holds the visit date as text, unlike the long in Friend; whoever calls setLastVisitDate
         * does the conversion.
         */
        String lastVisitDate;
        boolean online;
        /**
         * Holds the View passed to setView, so the unit keeps that view reachable for as long as
         * the unit itself is kept.
         */
        View view;

        public String getClanTag() {
            return this.clanTag;
        }

        public long getFriendId() {
            return this.friendId;
        }

        public String getFriendsLogin() {
            return this.friendsLogin;
        }

        public String getImgOnOff() {
            return this.imgOnOff;
        }

        public String getImgSendMessage() {
            return this.imgSendMessage;
        }

        public String getLastVisitDate() {
            return this.lastVisitDate;
        }

        public View getView() {
            return this.view;
        }

        public boolean isFriend() {
            return this.isFriend;
        }

        /**
         * Returns a primitive, so it reports false when setOnline was never called.
         */
        public boolean isOnline() {
            return this.online;
        }

        public boolean isRequest() {
            return this.isRequest;
        }

        public boolean isSelected() {
            return this.isSelected;
        }

        public void setClanTag(String clanTag) {
            this.clanTag = clanTag;
        }

        public void setFriend(boolean isFriend) {
            this.isFriend = isFriend;
        }

        public void setFriendId(long friendId) {
            this.friendId = friendId;
        }

        public void setFriendsLogin(String friendsLogin) {
            this.friendsLogin = friendsLogin;
        }

        public void setImgOnOff(String imgOnOff) {
            this.imgOnOff = imgOnOff;
        }

        public void setImgSendMessage(String imgSendMessage) {
            this.imgSendMessage = imgSendMessage;
        }

        public void setLastVisitDate(String lastVisitDate) {
            this.lastVisitDate = lastVisitDate;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public void setRequest(boolean isRequest) {
            this.isRequest = isRequest;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setView(View view) {
            this.view = view;
        }
    }
}
