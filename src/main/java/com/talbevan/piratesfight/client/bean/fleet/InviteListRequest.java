/*
 * Carries no fields, so it serializes as an empty invite-list-request element.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Root;

@Root(name = "invite-list-request")
public class InviteListRequest {

}
