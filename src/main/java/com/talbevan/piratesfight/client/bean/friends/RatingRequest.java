/*
 * Requests a page of the rating list: position and count pick the slice and the type picks the
 * rating. All three are written as attributes.
 */
package com.talbevan.piratesfight.client.bean.friends;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The root name is rating-exp-request, which differs from the class name; the server sees only
 * this element name.
 */
@Root(name = "rating-exp-request")
public class RatingRequest {

    @Attribute(name = "position", required = false)
    private int position;
    @Attribute(name = "count", required = false)
    private int count;
    /**
     * Written as the type attribute and omitted when null.
     */
    @Attribute(name = "type", required = false)
    private RatingType ratingType;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRatingType(RatingType ratingType) {
        this.ratingType = ratingType;
    }
}
