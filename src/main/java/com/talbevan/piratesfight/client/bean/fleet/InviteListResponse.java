/*
 * Wraps the invitations returned for an invite list request.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "invite-list-response")
public class InviteListResponse {

	/**
	 * Starts as an empty list, so a response without an is element leaves it empty rather than
	 * null.
	 */
	@ElementList(name = "is", required = false, type = Invite.class)
	public List<Invite> listInvite = new ArrayList<Invite>();

	public List<Invite> getListInvite() {
		return listInvite;
	}

	public void setListInvite(List<Invite> listInvite) {
		this.listInvite = listInvite;
	}
}
