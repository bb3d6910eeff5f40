/*
 * Reads a resource-response XML element: the resource plus the resource host and web host the
 * server names. Each getter returns null when its attribute is missing.
 */
package com.talbevan.piratesfight.client.bean.resource;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "resource-response")
public class ResourceResponse {

    @Attribute(name = "resource", required = false)
    private String resource;
    @Attribute(name = "resourceHost", required = false)
    private String resourceHost;
    @Attribute(name = "webHost", required = false)
    private String webHost;

    public String getResource() {
        return resource;
    }

    public String getResourceHost() {
        return resourceHost;
    }

    public String getWebHost() {
        return webHost;
    }
}
