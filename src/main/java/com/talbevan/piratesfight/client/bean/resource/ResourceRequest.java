/*
 * Builds a resource-request XML element from a width, a height and an optional version, each set
 * before the bean is written.
 */
package com.talbevan.piratesfight.client.bean.resource;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "resource-request")
public class ResourceRequest {

    /**
     * The primitive sizes are always written, as 0 when never set, while version is left out for
     * as long as it is null.
     */
    @Attribute(name = "width", required = false)
    private int width;
    @Attribute(name = "height", required = false)
    private int height;
    @Attribute(name = "version", required = false)
    private Integer version;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
