/*
 * Simple XML request with one optional forcedLoad flag, written as a child element rather than an
 * attribute; when it is absent it reads as false.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "async-fleet-request")
public class AsyncFleetRequest {
    @Element(name = "forcedLoad", required = false)
    private boolean forcedLoad;

    public boolean isForcedLoad() {
        return forcedLoad;
    }

    public void setForcedLoad(boolean forcedLoad) {
        this.forcedLoad = forcedLoad;
    }
}
