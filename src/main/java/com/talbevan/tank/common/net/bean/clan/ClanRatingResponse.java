/*
 * Holds a list of clan rating units and where the requesting clan stands. It is sent as JSON under
 * short keys, with Jackson reading fields directly and skipping unknown keys. isInClanRating is a
 * primitive, so it always has a value and defaults to false, while position and totalCount are
 * boxed and stay null when not set.
 */
package com.talbevan.tank.common.net.bean.clan;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClanRatingResponse implements JSONWebBean, ResponseInterface {

    @JsonProperty("cms")
    private List<ClanRatingUnit> clanRatingUnits;

    /**
     * Written under key iscr whatever the accessor names isInClanRating and setIsInClanRating are,
     * since only fields are visible to Jackson.
     */
    @JsonProperty("iscr")
    private boolean isInClanRating;

    @JsonProperty("position")
    private Integer position;

    @JsonProperty("total")
    private Integer totalCount;

    public ClanRatingResponse() {
    }

    public List<ClanRatingUnit> getClanRatingUnits() {
        return clanRatingUnits;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public boolean isInClanRating() {
        return isInClanRating;
    }

    public void setClanRatingUnits(List<ClanRatingUnit> clanRatingUnits) {
        this.clanRatingUnits = clanRatingUnits;
    }

    public void setIsInClanRating(boolean isInClanRating) {
        this.isInClanRating = isInClanRating;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Sets only the unit list, so isInClanRating starts false and position and totalCount start
     * null.
     */
    public ClanRatingResponse(List<ClanRatingUnit> clanRatingUnits) {
        this.clanRatingUnits = clanRatingUnits;
    }
}
