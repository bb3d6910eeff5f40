/*
 * Reads a geo-ip-response element giving a server host and a Region.
 */
package com.talbevan.piratesfight.client.bean.geo_ip;

import com.talbevan.piratesfight.client.locator.Region;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "geo-ip-response")
public class GeoIPLocationResponse {

    @Attribute(name = "host", required = false)
    private String serverHost;
    /**
     * Read from the region attribute as a Region from the locator package; null when the attribute
     * is missing.
     */
    @Attribute(name = "region", required = false)
    private Region region;

    public String getServerHost() {
        return serverHost;
    }

    public Region getRegion() {
        return region;
    }
}
