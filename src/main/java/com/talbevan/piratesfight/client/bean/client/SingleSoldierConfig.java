/*
 * Holds one config element with id and count, both settable; missing attributes read as 0.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Shares the config root name with SingleSoldierConfig, so the element alone does not say which
 * class it is meant for.
 */
@Root(name = "config")
public class SingleSoldierConfig {

    @Attribute(name = "id", required = false)
    private int id;
    @Attribute(name = "count", required = false)
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
