/*
 * Receives a clan response, possibly off the UI thread, and posts a ClanInfoUpdater to the
 * activity's UI thread. Its activity, user id and login are shared with that updater's click
 * listeners.
 */
package com.talbevan.piratesfight.client;

import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.tank.common.net.bean.ResponseInterface;

class DiffProfileNotifier implements ResponseNotifier {

	final ForumActivity activity;
	final long userId;
	final String playerLogin;
	
	DiffProfileNotifier(ForumActivity activity, long userId, String playerLogin) {
		this.activity = activity;
		this.userId = userId;
		this.playerLogin = playerLogin;
	}

	public void notifyResponse(ResponseInterface response) {
		activity.runOnUiThread(new ClanInfoUpdater(this, response));
	}
	
}
