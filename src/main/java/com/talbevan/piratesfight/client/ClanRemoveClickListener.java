/*
 * Click handler that opens the officer's remove-member dialog with the profile user id, clan name
 * and login. It passes a new notifier that reloads the profile when notified.
 */
package com.talbevan.piratesfight.client;

import android.view.View;

import com.talbevan.tank.common.net.bean.clan.Clan;

class ClanRemoveClickListener implements View.OnClickListener {

	final ClanInfoUpdater updater;
	final Clan clan;
	
	ClanRemoveClickListener(ClanInfoUpdater update, Clan clan) {
		updater = update;
		this.clan = clan;
	}
	
	public void onClick(View v) {
		RemoveMemberResponseNotifier notifier = new RemoveMemberResponseNotifier(this);
		updater.notifier.activity.showClanMemberRemoveByOfficerDialog(
				notifier, updater.notifier.userId, clan.getName(), updater.notifier.playerLogin);
	}
	
}
