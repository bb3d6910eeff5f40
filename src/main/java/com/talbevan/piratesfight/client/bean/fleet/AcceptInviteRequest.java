/*
 * Sends an accept-invite-request with one ownerID attribute; an unset owner is written as 0.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "accept-invite-request")
public class AcceptInviteRequest {

    @Attribute(name = "ownerID", required = false)
    private long ownerID;

    public void setOwnerID(long ownerID) {
        this.ownerID = ownerID;
    }
}
