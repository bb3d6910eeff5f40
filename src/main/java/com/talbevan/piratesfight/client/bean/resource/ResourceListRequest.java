/*
 * Describes a resource list request that can go out as XML through Simple XML or as JSON through
 * Jackson, and implements JSONWebBean. Jackson is told to ignore getters and setters and use
 * fields directly, so JSON keys come from field names or their JsonProperty annotations, and
 * unknown JSON keys are skipped rather than failing the read.
 */
package com.talbevan.piratesfight.client.bean.resource;

import com.talbevan.tank.common.net.bean.JSONWebBean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@Root(name = "resource-list-request")
public class ResourceListRequest implements JSONWebBean{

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
     * Has no JsonProperty, so its JSON key is the field name resource, the same as the XML element
     * name.
     */
    @Element(name = "resource", required = true)
    private String resource;

    /**
     * Mapped to ts in both formats, so JSON and XML agree on the short name.
     */
    @JsonProperty("ts")
    @Element(name = "ts", required = false)
    private Integer textureFormats;

    /**
     * Has no JsonProperty, so its JSON key is the field name version.
     */
    @Element(name = "version", required = false)
    private Integer version;
}
