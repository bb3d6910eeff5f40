/*
 * Sends a title out as a sublocation-request XML element; the bean has no getter and is only
 * written.
 */
package com.talbevan.piratesfight.client.bean.quests;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "sublocation-request")
public class SubLocationRequest {

    @Attribute(name = "title", required = false)
    private String title;

    /**
     * No-argument form for Simple XML.
     */
    public SubLocationRequest() {
    }

    public SubLocationRequest(String title) {
        this.title = title;
    }
}
