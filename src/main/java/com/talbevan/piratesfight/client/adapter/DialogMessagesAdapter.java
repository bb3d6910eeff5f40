/*
 * Renders each private message as one text line, black for the user's own messages and blue for
 * others, in the form '[clan]login (date): content'. A fresh row is inflated on every call, and
 * convertView is not reused.
 */
package com.talbevan.piratesfight.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevan.list.ListHandler;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.tank.client.R;

public class DialogMessagesAdapter extends ListHandler<MessageSend.Message> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.dialog_messages, parent, false);

		MessageSend.Message item = getItem(position);
		ViewHolder holder = new ViewHolder();

        holder.message = (TextView) row.findViewById(R.id.otherMessage);
        if(item.isMe()){
        	holder.message.setTextColor(Color.BLACK);
        }
        else{
        	holder.message.setTextColor(Color.BLUE);
        }
        
		row.setTag(holder);
		
		// For a null entry the row is returned with only its color set and no text.
		MessageSend.Message message = items.get(position);
		if (message != null) {
			ViewHolder holderMessage = (ViewHolder) row.getTag();
			// Without a clan name the tag is empty and the line starts with the login.
			String tag = message.getClanName() != null ? "[" + message.getClanName() + "]" : "";
				holderMessage.message.setText(tag + message.getLogin() + " (" +
						message.getMessageDate() + "): " + message.getMessageContent());
		}

		return row;
	}		

	class ViewHolder {
		TextView message;
	}

}
