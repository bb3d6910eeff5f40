/*
 * Renders forum posts as list rows for the inherited ListHandler, reusing each inflated row
 * through a ViewHolder kept in the view's tag. getView fills the login, date and text, and routes
 * long presses on the row and clicks on the login to the inherited factory, together with the view
 * that was touched. A post's text is replaced by a placeholder when its author is ignored for
 * forum messages, or by a moderator notice when the post is banned. removeItem drops one post by
 * id and refreshes the list.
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
import com.talbevan.piratesfight.client.ForumActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.forum.ForumPostData;
import com.talbevan.piratesfight.client.util.MUtil;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;

import java.util.Iterator;

public class ForumPostAdapter extends ListHandler<ForumPostData> {
	/**
	 * Application singleton, read here for the server time offset and for ignore-list lookups.
	 */
	private PiratesFightApp app = PiratesFightApp.getInstance();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View b = convertView;
		LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ForumPostData item = (ForumPostData) getItem(position);
		final ViewHolder h;
		if (b == null) {
			b = mInflater.inflate(R.layout.item_forum_post, parent, false);
			h = new ViewHolder();
			h.login = (TextView) b.findViewById(R.id.login);
			h.date = (TextView) b.findViewById(R.id.date);
			h.text = (TextView) b.findViewById(R.id.text);
			b.setTag(h);
		} else {
			h = (ViewHolder) b.getTag();
		}
		final View row = b;
		// Even positions get the striped background and odd ones have it cleared, so a recycled
		// row never keeps the stripe from its old position: rows 0, 2 and 4 are striped, rows 1, 3
		// and 5 are plain.
		if (position % 2 == 0) {
			b.setBackgroundDrawable(SoftResources.get(R.drawable.forum_back_1));
		} else {
			b.setBackgroundDrawable(null);
		}
		// Listeners are attached on every bind rather than once at inflation, because the captured
		// item must match the post now shown by a recycled row.
		b.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				factory.setOnLongClickListener(item, row);
				return false;
			}
		});
		// With a null user, the login text is left as it was, which may be a stale value from a
		// recycled row; its click listener is cleared.
		h.login.setOnClickListener(null);
		h.login.setClickable(false);
		if(item.getUser() != null) {
			h.login.setText(Html.fromHtml("<b>" + item.getUser().getLogin() + "</b>"));
			h.login.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					factory.setOnClickListener(item, h.login);
				}
			});
		}
		String date = MUtil.getActualDate(app.getServerTimeDiff(item.getDate()));
		h.date.setText(date);
		if (item.getUser() != null) {
			// A non-null entry whose isForumMessage flag is set hides the text; any other ignore
			// entry still lets the post show.
			IgnoreItem ignore = app.isIgnore(item.getUser().getUserId());
			if (ignore != null) {
				if (ignore.isForumMessage()) {
					h.text.setText(activity.getResources().getString(R.string.textIgnore));
					// Returning here skips the ban and body branches below, so an ignored author's
					// post shows only the placeholder even if it is also banned.
					return b;
				}
			}
		}
		if (item.isBan()) {
			h.text.setText(activity.getResources().getString(R.string.textModeratorRemove));
		} else {
			// The body is parsed as HTML with images supplied by the hosting ForumActivity's
			// getter, so the adapter's activity must be a ForumActivity or the cast throws.
			h.text.setText(Html.fromHtml(item.getText(), ((ForumActivity) activity).getImageForumGetter(), null));
		}
		return b;
	}

	/**
	 * Removes the first post whose id equals itemId, skipping the search when items is null, then
	 * lowers totalCount by one per call without going below zero and notifies the list to redraw.
	 */
	public void removeItem(long itemId) {
		if (items != null) {
			for (Iterator<ForumPostData> iterator = items.iterator(); iterator.hasNext(); ) {
				ForumPostData item = iterator.next();
				if (item.getId() == itemId) {
					iterator.remove();
					break;
				}
			}
		}
		if (totalCount > 0) {
			--totalCount;
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView login;
		TextView date;
		TextView text;
	}
}
