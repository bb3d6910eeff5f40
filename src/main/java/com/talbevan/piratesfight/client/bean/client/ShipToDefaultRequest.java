/*
 * Simple XML bean for ship-to-default-request whose required ship-id attribute is backed by a
 * field named id, read through getShipId.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ship-to-default-request")
public class ShipToDefaultRequest {
    @Attribute(name = "ship-id", required = true)
    private long id;

    public long getShipId() {
        return id;
    }

    public void setShipId(long id) {
        this.id = id;
    }
}
