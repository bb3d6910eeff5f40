/*
 * Holds the two values of an auto-fight request, which Simple XML maps to the attributes of an
 * af-request element; the getters and setters only store and return them.
 */
package com.talbevan.piratesfight.client.bean.game;

import com.talbevan.tank.common.types.LocationType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "af-request")
public class AutoFightRequest {

    /**
     * Both attributes are required: reading XML that lacks t or s fails, and so does writing while
     * either field is null.
     */
    @Attribute(name = "t", required = true)
    protected LocationType locationType;

    @Attribute(name = "s", required = true)
    protected Boolean interrupt;

    public Boolean getInterrupt() {
        return interrupt;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public void setInterrupt(Boolean interrupt) {
        this.interrupt = interrupt;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    @Override
    public String toString() {
        return "AutoFightRequest{" +
                "locationType=" + locationType +
                ", interrupt=" + interrupt +
                '}';
    }
}
