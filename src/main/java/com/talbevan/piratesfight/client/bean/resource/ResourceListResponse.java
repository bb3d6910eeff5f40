/*
 * Holds the reply to a resource list request: an optional host string and a required list of
 * ResourceFile entries. Both XML and JSON use the keys h and rl. Jackson reads fields only and
 * drops unknown keys.
 */
package com.talbevan.piratesfight.client.bean.resource;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@Root(name = "resource-list-response")
public class ResourceListResponse {

    public String getHost() {
        return host;
    }

    public List<ResourceFile> getResourceList() {
        return resourceLists;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setResourceList(List<ResourceFile> resourceLists) {
        this.resourceLists = resourceLists;
    }

    @JsonProperty("h")
    @Element(name = "h", required = false, type = String.class)
    private String host;

    /**
     * The accessors are named resourceList while the field is resourceLists. Both formats still
     * use rl, because only fields are auto-detected and the name comes from the annotations.
     */
    @JsonProperty("rl")
    @ElementList(name = "rl", required = true, type = ResourceFile.class)
    private List<ResourceFile> resourceLists;
}
