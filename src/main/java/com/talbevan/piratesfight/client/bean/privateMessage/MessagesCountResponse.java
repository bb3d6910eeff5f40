/*
 * Reads the server's messages-count-response XML through Simple XML. Every attribute is optional,
 * so a missing count reads as 0 and a missing v leaves serverVersion null.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "messages-count-response")
public class MessagesCountResponse {

    @Attribute(name = "message", required = false)
    private String message;
    @Attribute(name = "count", required = false)
    private int count;
    @Attribute(name = "v", required = false)
    private Integer serverVersion;

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public Integer getServerVersion() {
        return serverVersion;
    }
}
