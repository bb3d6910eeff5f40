/*
 * Binds forum topic rows: an ordinal such as '3.' and an HTML title rendered through the forum
 * activity's image getter. Tapping the row or the title sends the item and the row view to the
 * factory, so both land on the same handler call.
 */
package com.talbevan.piratesfight.client.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.ForumActivity;
import com.talbevan.piratesfight.client.bean.forum.ForumPartData;
import com.talbevan.tank.client.R;

public class ForumAdapter extends ListHandler<ForumPartData> {	

	public ForumAdapter(ListItemsFactory<ForumPartData> factory) {
		super(factory);
	}
	
	static class ViewHolder {
		TextView ord, title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ForumPartData item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_topic, parent, false);
			holder = new ViewHolder();
			holder.title = ((TextView)convertView.findViewById(R.id.title));
			holder.ord = ((TextView)convertView.findViewById(R.id.ord));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even rows get the forum stripe; odd rows clear one left by recycling.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(SoftResources.get(R.drawable.forum_back_1));
		} else {
			convertView.setBackgroundDrawable(null);
		}
		
		// Both listeners pass the row, not the title, so the factory always receives the same
		// view.
		final View row = convertView;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				factory.setOnClickListener(item, row);					
			}
		});
		
		holder.ord.setText(item.getOrd() + ".");
		// The title is set only when the topic carries user data with a login. The image getter
		// comes from a cast, so the activity must be a ForumActivity.
		if( item.getForumUserData() != null && item.getForumUserData().getLogin() != null) {
			// The length check is on the login but the cut is on the title: for a login over 20
			// characters the title is cut to at most 20 and shown without the image getter.
			if(item.getForumUserData().getLogin().length() > 20)
				holder.title.setText(Html.fromHtml(item.getTitle().substring(0, Math.min(20, item.getTitle().length()))));
			else
				holder.title.setText(Html.fromHtml(item.getTitle(), ((ForumActivity)activity).getImageForumGetter(), null));	
		}
		holder.title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				factory.setOnClickListener(item, row);					
			}
		});
		return convertView;
	}


}
