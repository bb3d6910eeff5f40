/*
 * Single-field JSON request naming what to repair, mapped through its field.
 */
package com.talbevan.tank.common.net.bean.crew;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Crew repair of a member or a tank, or of all when no id is set.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewRepairRequest implements JSONWebBean {

    /**
     * A primitive cannot be null, so leaving id out of the JSON yields 0, and that is how the
     * no-id case arrives.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
