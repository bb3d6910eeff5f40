/*
 * Fills the clan part of another player's profile once the server's clan reply arrives. It shows
 * the player's clan tag and name with a link to a clan rating, and it turns one shared action
 * button into either a remove button or an invite button, depending on the viewer's permissions.
 * All views are read from and written to the TabSocialContent it holds. The userID and login fixed
 * at construction decide which player each click acts on.
 */
package com.talbevan.piratesfight.client.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.clan.Clan;

class DiffProfileClanNotifier implements ResponseNotifier{
	final TabSocialContent content;
	final long userID;
	final String playerLogin;
	@Override
	public void notifyResponse(final ResponseInterface ri) {
	// The response arrives off the UI thread; all view changes are posted to the activity's UI
	// thread, since Android views may only be touched there.
	content.activity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			// The response must be a Clan; any other type throws ClassCastException here, on the
			// UI thread.
			final Clan clan = (Clan) ri;
			TextView tv = (TextView) content.diffProfileLayout.findViewById(R.id.clanTag);
			// Hidden first so the action button shows only when one of the permission branches
			// below turns it on, never left over from an earlier profile.
			content.clanView.setVisibility(View.GONE);
			// A non-null clan name means the player is in a clan; a null name means no clan, and
			// only then is an invite offered.
			if (clan.getName() != null) {
				// Example: tag ABC is shown as "[ABC] " with a trailing space.
				tv.setText("[" + clan.getTag() + "]" + " ");
				tv.setVisibility(View.VISIBLE);
				content.playerClanInfo.setVisibility(View.VISIBLE);
				content.playerClanInfo.setText(content.activity.getString(R.string.clan_title) + ": " + clan.getName());
				content.playerClanInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the viewed player's id, captured at construction, not a clan id.
						content.gotoDifferentClanRating(userID);
					}
				});
				// Boolean.TRUE.equals treats a null flag as false, so a missing permission never
				// shows the remove button.
				if (Boolean.TRUE.equals(clan.getCanRemoveMember())) {
					((ImageView) content.clanView.findViewById(R.id.clanIcon)).setImageDrawable(SoftResources.get(R.drawable.clan_remove_icon));
					((TextView) content.clanView.findViewById(R.id.clanInviteText)).setText(content.activity.getString(R.string.clan_remove_friend));
					content.clanView.setVisibility(View.VISIBLE);
					content.clanView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog receives the viewed player's id and login and the clan
							// name taken from this response.
							content.clanContent.showClanMemberRemoveByOfficerDialog(new ResponseNotifier() {
								@Override
								public void notifyResponse(ResponseInterface ri) {
									// Reloads this profile after the dialog answers so the clan
									// tag and button reflect the new membership.
									content.initDiffProfile(userID);
								}
							}, userID, clan.getName(), playerLogin);
						}
					});
				} else {
					content.clanView.setVisibility(View.GONE);
				}
			} else {
				tv.setVisibility(View.GONE);
				content.playerClanInfo.setVisibility(View.GONE);
				// Without invite permission the button stays hidden from the reset above.
				if (Boolean.TRUE.equals(clan.getCanSendInvites())) {
					content.clanView.setVisibility(View.VISIBLE);
					((ImageView) content.clanView.findViewById(R.id.clanIcon)).setImageDrawable(SoftResources.get(R.drawable.clan_invite_icon));
					((TextView) content.clanView.findViewById(R.id.clanInviteText)).setText(content.activity.getString(R.string.clan_invite_friend));
					content.clanView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Invites the viewed player by id. Unlike the removal path, nothing
							// here reloads the profile afterwards.
							content.clanContent.showClanSendInviteDialog(userID);
						}
					});
				}
			}
		}
	});
	}

	/**
	 * The fields are final, so one notifier serves one profile request; showing another profile
	 * needs a new notifier.
	 */
	DiffProfileClanNotifier(TabSocialContent content, long userID, String playerLogin) {
		this.userID = userID;
		this.playerLogin = playerLogin;
		this.content = content;
	}

}
