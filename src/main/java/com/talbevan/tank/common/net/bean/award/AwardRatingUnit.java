/*
 * One JSON row of the award rating: the player's id, login and clan tag, with the current and
 * earlier position. Jackson maps the fields directly and ignores unknown properties. Numbers
 * missing from the input stay 0 and strings stay null.
 */
package com.talbevan.tank.common.net.bean.award;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One row of the award rating.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AwardRatingUnit implements JSONWebBean {

    private long id;
    private String login;
    private String clanTag;
    /**
     * The row's place now, next to oldPosition, which is the earlier place.
     */
    private int position;
    private int oldPosition;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getClanTag() {
        return clanTag;
    }

    public void setClanTag(String clanTag) {
        this.clanTag = clanTag;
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
}
