/*
 * Reads a remind-password-response element with status and password attributes; either is null
 * when absent.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "remind-password-response")
public class ClientRemindPasswordResponse {

    @Attribute(name = "status", required = false)
    private String status;
    @Attribute(name = "password", required = false)
    private String password;

    public String getStatus() {
        return status;
    }

    public String getPassword() {
        return password;
    }
}
