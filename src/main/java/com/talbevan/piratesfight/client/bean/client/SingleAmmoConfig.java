/*
 * Holds one config element with subtype and count. Count alone can be changed after reading.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Uses the same root name, config, as SingleSoldierConfig, so the class the caller passes decides
 * whether subtype or id is read.
 */
@Root(name = "config")
public class SingleAmmoConfig {

    @Attribute(name = "subtype", required = false)
    private int subtype;
    @Attribute(name = "count", required = false)
    private int count;

    public int getSubtype() {
        return subtype;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
