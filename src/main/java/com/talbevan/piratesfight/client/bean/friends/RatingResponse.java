/*
 * Maps a rating-exp-response XML element to a list of RatingUnit rows plus a position and a total
 * count.
 */
package com.talbevan.piratesfight.client.bean.friends;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "rating-exp-response")
public class RatingResponse {
    /**
     * position and totalCount are Integer, so a missing element reads as null rather than 0; unbox
     * them only after a null check.
     */
    @Element(name = "position", required = false)
    private Integer position;
    /**
     * Stays null when no rating-unit list is present, because this getter has no empty-list
     * fallback.
     */
    @ElementList(name = "rating-unit", required = false, type = RatingUnit.class)
    private List<RatingUnit> ratings;
    @Element(name = "total", required = false)
    private Integer totalCount;

    public Integer getPosition() {
        return this.position;
    }

    public List<RatingUnit> getRatings() {
        return this.ratings;
    }

    public Integer getTotalCount() {
        return this.totalCount;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setRatings(List<RatingUnit> ratings) {
        this.ratings = ratings;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
