/*
 * XML response listing sublocations, plus the attributes finished and open.
 */
package com.talbevan.piratesfight.client.bean.quests;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "sublocation-response")
public class SubLocationResponse {

    /**
     * No initializer, so when the sublocations element is absent this getter returns null, not an
     * empty list.
     */
    @ElementList(required = false, type = SubLocationInfo.class, name="sublocations")
    private List<SubLocationInfo> subLocations;
    /**
     * Boxed Integer, so a missing finished attribute reads as null.
     */
    @Attribute(name = "finished", required = false)
    private Integer finished;
    /**
     * The only required attribute here; an element without open cannot be read into this class.
     */
    @Attribute(name = "open", required = true)
    private boolean open;

    public Integer getFinished() {
        return finished;
    }

    public List<SubLocationInfo> getSubLocations() {
        return subLocations;
    }

    public boolean isOpen() {
        return open;
    }

    public void setFinished(Integer finished) {
        this.finished = finished;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setSubLocations(List<SubLocationInfo> subLocations) {
        this.subLocations = subLocations;
    }
}
