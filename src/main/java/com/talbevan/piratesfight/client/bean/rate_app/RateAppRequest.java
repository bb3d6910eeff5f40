/*
 * Empty bean that serializes to a bare rate-app-request XML element.
 */
package com.talbevan.piratesfight.client.bean.rate_app;

import org.simpleframework.xml.Root;

@Root(name = "rate-app-request")
public class RateAppRequest {

    public RateAppRequest() { }

}
