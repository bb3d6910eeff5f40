/*
 * Ignores the response's content and, when notified, reloads the same user's profile through the
 * activity's initDiffProfile.
 */
package com.talbevan.piratesfight.client;

import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.tank.common.net.bean.ResponseInterface;

class RemoveMemberResponseNotifier implements ResponseNotifier {

	final ClanRemoveClickListener listener;

	RemoveMemberResponseNotifier(ClanRemoveClickListener value) {
		listener = value;
	}
	
	public void notifyResponse(ResponseInterface response) {
		listener.updater.notifier.activity.initDiffProfile(listener.updater.notifier.userId);
	}
	
}
