/*
 * Sends a tank-statistic-request with one clientId attribute; an unset id is written as 0.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "tank-statistic-request")
public class TankStatisticRequest {

    @Attribute(name = "clientId", required = false)
    private long clientId;

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }
}
