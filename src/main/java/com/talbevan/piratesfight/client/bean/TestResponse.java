package com.talbevan.piratesfight.client.bean;

import org.simpleframework.xml.Root;

/**
 * The reply type StartActivity listens for as a WebListener; it carries nothing.
 */
@Root(name = "test-response")
public class TestResponse {
}
