/*
 * Binds FAQ rows: the question in bold with its ordinal, and the answer as HTML with forum images.
 * A row tap sends the item and the row view to the factory. Rows get no stripe background.
 */
package com.talbevan.piratesfight.client.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.ForumActivity;
import com.talbevan.piratesfight.client.bean.forum.ForumFaqItemData;
import com.talbevan.tank.client.R;

public class ForumFaqAdapter extends ListHandler<ForumFaqItemData> {	

	public ForumFaqAdapter(ListItemsFactory<ForumFaqItemData> factory) {
		super(factory);
	}
	
	static class ViewHolder {
		TextView question, answer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ForumFaqItemData item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_faq, parent, false);
			holder = new ViewHolder();
			holder.question = ((TextView)convertView.findViewById(R.id.question));
			holder.answer = ((TextView)convertView.findViewById(R.id.answer));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		final View row = convertView;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				factory.setOnClickListener(item, row);					
			}
		});
		
		// Ordinal 2 and question 'Why?' render as a bold '2.Why?', with no space after the dot.
		holder.question.setText(Html.fromHtml("<b>" + item.getOrd() + "." +item.getQuestion() + "</b>"));
		// The image getter comes from casting the activity, so the adapter needs a ForumActivity
		// host; any other activity throws ClassCastException.
		holder.answer.setText(Html.fromHtml(item.getAnswer(), ((ForumActivity)activity).getImageForumGetter(), null));	
		return convertView;
	}


}
