/*
 * Reads a clevent-response element; getMessage is null when the message attribute is absent.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "clevent-response")
public class CleventResponse {

    @Attribute(name = "message", required = false)
    private String message;

    public String getMessage() {
        return message;
    }
}
