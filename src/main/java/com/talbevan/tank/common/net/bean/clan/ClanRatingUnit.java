/*
 * A JSON row of a clan rating, with the clan's ids, name, tag, current and earlier position, and a
 * me flag. Jackson maps the fields directly and ignores unknown properties. Missing numbers read
 * as 0, missing strings as null and a missing me as false.
 */
package com.talbevan.tank.common.net.bean.clan;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One row of a clan rating; me marks the player's own row.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClanRatingUnit implements JSONWebBean {

    private long id;
    /**
     * Kept beside id as a second identifier of the row.
     */
    private long clientID;
    private String name;
    private String tag;
    private int position;
    private int oldPosition;
    /**
     * Read as isMe; only rows that the input marks true count as the player's own.
     */
    private boolean me;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClientID() {
        return clientID;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOldPosition() {
        return oldPosition;
    }

    public void setOldPosition(int oldPosition) {
        this.oldPosition = oldPosition;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
