/*
 * Asks for part of the support dialog as a support-request XML element. start and limit are
 * written as set, or as 0 when never set.
 */
package com.talbevan.piratesfight.client.bean.support;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "support-request")
public class SupportRequest {

    @Attribute(name = "start", required = false)
    private int start;
    @Attribute(name = "limit", required = false)
    private int limit;

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
