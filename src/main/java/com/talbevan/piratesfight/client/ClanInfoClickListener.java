/*
 * Click handler for the clan line: it records the profile's user id with RatingUtils, then closes
 * the activity.
 */
package com.talbevan.piratesfight.client;

import android.view.View;

import com.talbevan.piratesfight.client.bean.friends.RatingUtils;

class ClanInfoClickListener implements View.OnClickListener {

	final ClanInfoUpdater updater;
	
	ClanInfoClickListener(ClanInfoUpdater update) {
		updater = update;
	}
	
	public void onClick(View v) {
		RatingUtils.setClientID(updater.notifier.userId);
		updater.notifier.activity.finish();
	}
	
}
