/*
 * Simple XML bean for a ship-block-request element whose one auto-repair attribute is required, so
 * parsing fails when it is absent.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ship-block-request")
public class ShipBlockRequest {
    @Attribute(name = "auto-repair", required = true)
    private boolean autoRepair;

    public boolean isAutoRepair() {
        return autoRepair;
    }

    public void setAutoRepair(boolean autoRepair) {
        this.autoRepair = autoRepair;
    }
}
