/*
 * Shows the chat Messages held by a BiDirectionalListHandler as plain TextViews. A recycled view
 * is reused only when it already is a TextView.
 */
package com.talbevan.piratesfight.client.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevan.list.BiDirectionalListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.tank.common.net.bean.chat.Message;

/**
 * The fleet chat: one row "login: text" per message; new messages come in at the head.
 */
public class FleetAdapter extends BiDirectionalListHandler<Message> {

	public FleetAdapter(ListItemsFactory<Message> factory) {
		super(factory);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any other kind of recycled view is thrown away, and a fresh TextView is made on the
		// handler's activity.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		Message item = getItem(position);
		// For example, login "captain" with the text "ahoy" shows as "captain: ahoy".
		row.setText(item.getLogin() + ": " + item.getTextMessage());
		return row;
	}
}
