/*
 * A JSON clan member: the member's id, client id, login, level, rating, rank, activity and a flag
 * for rank changes. Jackson maps the fields directly and ignores unknown properties. Numbers
 * missing from the input stay 0, booleans false and objects null.
 */
package com.talbevan.tank.common.net.bean.clan;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A member of a clan.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClanMember implements JSONWebBean {

    /**
     * An int and separate from clientID, which is a long.
     */
    private int id;
    private long clientID;
    private String login;
    private int level;
    private int rating;
    /**
     * A ClanRank value, null when the input has none.
     */
    private ClanRank rank;
    private int activity;
    /**
     * Read as the isCanChangeRank accessor; false when not sent.
     */
    private boolean canChangeRank;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getClientID() {
        return clientID;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public ClanRank getRank() {
        return rank;
    }

    public void setRank(ClanRank rank) {
        this.rank = rank;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public boolean isCanChangeRank() {
        return canChangeRank;
    }

    public void setCanChangeRank(boolean canChangeRank) {
        this.canChangeRank = canChangeRank;
    }
}
