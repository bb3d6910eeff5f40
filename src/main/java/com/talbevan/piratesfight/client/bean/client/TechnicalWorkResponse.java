/*
 * Reads a technical-work-response; active is false and message is null when their attributes are
 * missing.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "technical-work-response")
public class TechnicalWorkResponse {

    /**
     * A missing attribute reads as false, the same as an explicit false.
     */
    @Attribute(name = "active", required = false)
    private boolean active;
    @Attribute(name = "message", required = false)
    private String message;

    public boolean isActive() {
        return active;
    }

    public String getMessage() {
        return message;
    }
}
