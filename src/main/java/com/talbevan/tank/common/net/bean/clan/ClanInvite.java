/*
 * A JSON clan invite holding the clan's id and name. Jackson maps the fields directly, not through
 * the accessors, and ignores unknown properties. A missing id reads as 0, and a missing name as
 * null.
 */
package com.talbevan.tank.common.net.bean.clan;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An invite into a clan.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClanInvite implements JSONWebBean {

    private long clanID;
    private String clanName;

    public long getClanID() {
        return clanID;
    }

    public void setClanID(long clanID) {
        this.clanID = clanID;
    }

    public String getClanName() {
        return clanName;
    }

    public void setClanName(String clanName) {
        this.clanName = clanName;
    }
}
