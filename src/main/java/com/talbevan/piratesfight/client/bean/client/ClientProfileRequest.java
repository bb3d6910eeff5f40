/*
 * Sends a client-profile-request carrying one user_id attribute; an unset id is written as 0.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "client-profile-request")
public class ClientProfileRequest {

    @Attribute(name = "user_id", required = false)
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
