/*
 * Reads the optional hash attribute of a resource-hash-response XML element; getHash returns null
 * when the server omits it.
 */
package com.talbevan.piratesfight.client.bean.resource;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "resource-hash-response")
public class ResourceHashResponse {

    @Attribute(name = "hash", required = false)
    private String hash;

    public String getHash() {
        return hash;
    }
}
