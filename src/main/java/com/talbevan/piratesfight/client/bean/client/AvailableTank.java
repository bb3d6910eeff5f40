/*
 * Wraps one id in an avt element, stored in the avt-id attribute; a missing attribute reads as 0.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "avt")
public class AvailableTank {

    @Attribute(name = "avt-id", required = false)
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
