/*
 * Click handler that opens the activity's clan invite dialog for the profile's user id.
 */
package com.talbevan.piratesfight.client;

import android.view.View;

class ClanInviteClickListener implements View.OnClickListener {

	final ClanInfoUpdater updater;
	
	ClanInviteClickListener(ClanInfoUpdater value) {
		updater = value;
	}
	
	public void onClick(View v) {
		updater.notifier.activity.showClanSendInviteDialog(updater.notifier.userId);
	}

}
