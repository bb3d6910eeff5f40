/*
 * Carries a resource hash request that Simple XML maps to a resource-hash-request element. The
 * element has a required resource child and optional ts and version children, reached through
 * plain getters and setters.
 */
package com.talbevan.piratesfight.client.bean.resource;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "resource-hash-request")
public class ResourceHashRequest {

    public String getResource() {
        return resource;
    }

    public Integer getTextureFormats() {
        return textureFormats;
    }

    public Integer getVersion() {
        return version;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setTextureFormats(Integer textureFormats) {
        this.textureFormats = textureFormats;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Marked required, so Simple XML treats a missing resource element as an error.
     */
    @Element(name = "resource", required = true)
    private String resource;

    /**
     * Written as ts; boxed, so it stays null when the element is absent.
     */
    @Element(name = "ts", required = false)
    private Integer textureFormats;

    @Element(name = "version", required = false)
    private Integer version;
}
