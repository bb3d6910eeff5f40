/*
 * Fills the clan part of a ForumActivity profile from a Clan response, running on the UI thread
 * after DiffProfileNotifier posts it there. A clan member gets the tag and clan name, and the
 * shared clanView becomes a remove-member action when that is allowed. A player without a clan
 * gets clanView as an invite action when that is allowed. The installed listeners reach the
 * activity, user id and login through this updater's notifier.
 */
package com.talbevan.piratesfight.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.clan.Clan;

class ClanInfoUpdater implements Runnable {

	final DiffProfileNotifier notifier;
	final ResponseInterface response;
	
	ClanInfoUpdater(DiffProfileNotifier not, ResponseInterface res) {
		notifier = not;
		response = res;
	}
	
	public void run() {
		// The response must be a Clan; any other type throws ClassCastException here.
		Clan clan = (Clan) response;
		
		final TextView premView = (TextView) notifier.activity.diffProfileLayout.findViewById(R.id.clanTag);
		// Hidden first, so the view shows only when a branch below grants an action.
		notifier.activity.clanView.setVisibility(View.GONE);
		
		// A non-null name marks the player as a clan member.
		if (clan.getName() != null) {
			// A tag of ABC is shown as "[ABC] ", and the trailing space separates it from the
			// name.
			premView.setText("[" + clan.getTag() + "]" + " ");
			premView.setVisibility(View.VISIBLE);
			notifier.activity.playerClanInfo.setVisibility(View.VISIBLE);
			notifier.activity.playerClanInfo.setText(notifier.activity.getString(R.string.clan_title) + ": " + clan.getName());
			notifier.activity.playerClanInfo.setOnClickListener(new ClanInfoClickListener(this));
			// Boolean.TRUE.equals treats a null flag as false; the same holds for the invite flag
			// below.
			if (Boolean.TRUE.equals(clan.getCanRemoveMember())) {
		        ImageView clanMemberRemoveIcon =
		        		(ImageView)notifier.activity.clanView.findViewById(R.id.clanIcon);
		        clanMemberRemoveIcon.setImageDrawable(SoftResources.get(R.drawable.clan_remove_icon));
		        TextView clanInviteText =
		        		(TextView)notifier.activity.clanView.findViewById(R.id.clanInviteText);
		        clanInviteText.setText(notifier.activity.getString(R.string.clan_remove_friend));
		        notifier.activity.clanView.setVisibility(View.VISIBLE);
		        notifier.activity.clanView.setOnClickListener(new ClanRemoveClickListener(this, clan));
			} else {
				notifier.activity.clanView.setVisibility(View.GONE);
			}
		} else {
			premView.setVisibility(View.GONE);
			notifier.activity.playerClanInfo.setVisibility(View.GONE);
			if (Boolean.TRUE.equals(clan.getCanSendInvites())) {
				notifier.activity.clanView.setVisibility(View.VISIBLE);
				
		        ImageView clanInviteIcon =
		        		(ImageView)notifier.activity.clanView.findViewById(R.id.clanIcon);
		        clanInviteIcon.setImageDrawable(SoftResources.get(R.drawable.clan_invite_icon));
		        TextView clanInviteText =
		        		(TextView)notifier.activity.clanView.findViewById(R.id.clanInviteText);
		        clanInviteText.setText(notifier.activity.getString(R.string.clan_invite_friend));
		        notifier.activity.clanView.setOnClickListener(new ClanInviteClickListener(this));
			}
		}
	}
}
