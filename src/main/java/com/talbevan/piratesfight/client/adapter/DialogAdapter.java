/*
 * Binds one row per dialog in the private message list. Each row shows a date, a heading that is
 * either the clan title or the other player's login, and the last message prefixed by its sender.
 * A click on the row, its remove icon or the login goes to the factory with the item and the
 * clicked view. That view is the only thing that differs between the three calls.
 */
package com.talbevan.piratesfight.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.tank.client.R;

public class DialogAdapter extends ListHandler<MessageSend.Message> {	

	public DialogAdapter(ListItemsFactory<MessageSend.Message> factory) {
		super(factory);
	}
	

	class ViewHolder {
		TextView messageDate, login, messageContent;
		ImageView removeDialog;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final MessageSend.Message item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_mail, parent, false);
			holder = new ViewHolder();
			holder.removeDialog = (ImageView) convertView.findViewById(R.id.removeDialog);
			holder.messageDate = ((TextView)convertView.findViewById(R.id.message_date));
			holder.login = ((TextView)convertView.findViewById(R.id.login));
			holder.messageContent = ((TextView)convertView.findViewById(R.id.message_content));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even rows get the stripe; odd rows clear one left by recycling.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		} else {
			convertView.setBackgroundDrawable(null);
		}

		final View row = convertView;

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				factory.setOnClickListener(item, row);				
			}
		});
		
		// Captured as final so the anonymous listeners can reach the holder's views.
		final ViewHolder holderRef = holder;
		
		holder.removeDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				factory.setOnClickListener(item, holderRef.removeDialog);
			}
		});
		
		if(item.getMessageDate() != null)
			holder.messageDate.setText(item.getMessageDate());
		// The listener and clickability are reset on each bind, since a recycled row may come from
		// a login row. Clan dialogs keep the heading unclickable, and setOnClickListener makes a
		// login clickable again.
		holder.login.setOnClickListener(null);
		holder.login.setClickable(false);
		if(item.getClanName() != null)
			holder.login.setText(activity.getString(R.string.clan_title));
		else if(item.getLogin() != null){
			holder.login.setText(item.getLogin());
			holder.login.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					factory.setOnClickListener(item, holderRef.login);					
				}
			});
		}
		
		// Own messages are prefixed with the 'you' string, others with the clan tag and login. For
		// example, clan 'Crew', login 'bob' and text 'hi' show '[Crew]bob: hi'.
		if(item.getMessageContent() != null){
			String tag = item.getClanName() != null ? "[" + item.getClanName() + "]" : "";
			String client = item.isMe() ?  activity.getString(R.string.you) : tag + item.getLogin();
			holder.messageContent.setText(client + ": " + item.getMessageContent());
		}
		return convertView;
	}


	
}
