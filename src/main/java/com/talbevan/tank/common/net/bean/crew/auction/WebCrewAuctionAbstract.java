/*
 * Holds the two values shared by crew auction web messages: a step id and a container id, bound by
 * field under the keys "sid" and "cid". The abstract class adds no behavior of its own, and
 * subclasses inherit both the fields and the Jackson settings.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import com.talbevan.tank.common.net.bean.JSONWebBean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.ANY,
        getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)

public abstract class WebCrewAuctionAbstract implements JSONWebBean {

    /**
     * Protected so that subclasses such as WebCrewAuctionRequest can read it directly, for example
     * in toString.
     */
    @JsonProperty("sid")
    protected int stepID;
    @JsonProperty("cid")
    protected long containerID;

    public long getContainerID() {
        return containerID;
    }

    public int getStepID() {
        return stepID;
    }

    public void setContainerID(long containerID) {
        this.containerID = containerID;
    }

    public void setStepID(int stepID) {
        this.stepID = stepID;
    }
}
