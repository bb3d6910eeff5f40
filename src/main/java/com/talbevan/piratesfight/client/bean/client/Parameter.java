/*
 * Holds a key and value pair written as a p element with k and v attributes, used inside a
 * ClientEvent parameter list.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "p")
public class Parameter {

    @Attribute(name = "k", required = false)
    private String key;
    @Attribute(name = "v", required = false)
    private String value;

    /**
     * No-argument constructor that Simple XML needs to create instances when reading.
     */
    public Parameter() {
    }

    public Parameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
