/*
 * Holds the parameters of one clan request as a JSON bean. Jackson reads and writes the private
 * fields directly, because the class annotations turn getter and setter detection off, and it
 * skips unknown JSON keys. Renaming a field therefore renames its JSON key.
 */
package com.talbevan.tank.common.net.bean.clan;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Clan action request; which fields matter depends on the action.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClanRequest implements JSONWebBean {

    /**
     * Primitive ids become 0 when the JSON leaves them out, so an omitted id and id 0 look the
     * same; clanRank and the strings stay null instead.
     */
    private long clanID;
    private long clientID;
    private ClanRank clanRank;
    private String message;
    private String name;
    private String tag;

    public long getClanID() {
        return clanID;
    }

    public void setClanID(long clanID) {
        this.clanID = clanID;
    }

    public long getClientID() {
        return clientID;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public ClanRank getClanRank() {
        return clanRank;
    }

    public void setClanRank(ClanRank clanRank) {
        this.clanRank = clanRank;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
}
