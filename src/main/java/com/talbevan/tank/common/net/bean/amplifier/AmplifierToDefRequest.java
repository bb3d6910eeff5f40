/*
 * A Simple XML request carrying the id of the amplifier to make the default. The no-argument
 * constructor is for the XML reader, and the other one fills the id directly.
 */
package com.talbevan.tank.common.net.bean.amplifier;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Makes the amplifier goods the default one.
 */
@Root(name = "amplifier-to-default-request")
public class AmplifierToDefRequest {

    /**
     * Required, so an element without "amplifier-id" fails to deserialize.
     */
    @Attribute(name = "amplifier-id", required = true)
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public AmplifierToDefRequest() {
    }

    public AmplifierToDefRequest(long id) {
        this.id = id;
    }
}
