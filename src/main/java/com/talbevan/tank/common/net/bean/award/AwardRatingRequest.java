/*
 * A JSON request for a slice of the award rating, given by a start position and a row count.
 * Jackson maps the fields directly and ignores unknown properties. Both ints are 0 when not set,
 * so a caller must set count to ask for any rows.
 */
package com.talbevan.tank.common.net.bean.award;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Asks for a page of the award rating: count entries from position.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AwardRatingRequest implements JSONWebBean {

    private int position;
    private int count;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
