package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Root;

/**
 * An empty logout-request root element, which stopSession sends with no fields.
 */
@Root(name = "logout-request")
public class LogoutRequest {

    public LogoutRequest()
    {
        super();
    }
}
