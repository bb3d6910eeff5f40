/*
 * A JSON page of the award rating: its rows plus the optional position and total count. Jackson
 * maps the fields directly and ignores unknown properties. Any field missing from the reply stays
 * null, including the list, so readers must check for null.
 */
package com.talbevan.tank.common.net.bean.award;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import java.util.List;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A page of the award rating; position and total count are null when not sent.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AwardRatingResponse implements JSONWebBean, ResponseInterface {

    /**
     * Null when the reply has no rows field, which is not the same as an empty list.
     */
    private List<AwardRatingUnit> awardRatingUnits;
    /**
     * Boxed, so "not sent" can be told apart from 0.
     */
    private Integer position;
    private Integer totalCount;

    public List<AwardRatingUnit> getAwardRatingUnits() {
        return awardRatingUnits;
    }

    public void setAwardRatingUnits(List<AwardRatingUnit> awardRatingUnits) {
        this.awardRatingUnits = awardRatingUnits;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
