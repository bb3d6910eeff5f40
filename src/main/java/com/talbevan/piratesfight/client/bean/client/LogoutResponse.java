package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Root;

/**
 * An empty body type that stopSession expects back from the logout service.
 */
@Root(name = "logout-response")
public class LogoutResponse {

    public LogoutResponse()
    {
        super();
    }
}
