/*
 * Reports the two flags inf and isow as optional XML attributes. They are read into primitive
 * booleans, so a missing attribute means false.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "client-data-fleet-response")
public class ClientDataFleetInfoResponse {

    @Attribute(name = "inf", required = false)
    private boolean isInFleet;
    @Attribute(name = "isow", required = false)
    private boolean isOwner;

    public boolean isInFleet() {
        return isInFleet;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setInFleet(boolean isInFleet) {
        this.isInFleet = isInFleet;
    }

    public void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }
}
