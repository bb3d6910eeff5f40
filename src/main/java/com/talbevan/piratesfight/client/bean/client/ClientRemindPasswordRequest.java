/*
 * Builds a remind-password-request element with optional email, imei and version attributes, each
 * set through a setter.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "remind-password-request")
public class ClientRemindPasswordRequest {

    @Attribute(name = "email", required = false)
    private String email;
    @Attribute(name = "imei", required = false)
    private String imei;
    /**
     * A boxed Integer, so a null version leaves the attribute out rather than sending 0.
     */
    @Attribute(name = "version", required = false)
    private Integer version;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
