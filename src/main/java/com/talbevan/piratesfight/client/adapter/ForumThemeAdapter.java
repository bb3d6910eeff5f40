/*
 * Renders forum topics as list rows, showing each topic's HTML title, its post count, and the
 * login and relative date of its last change. Rows are recycled through a ViewHolder stored in the
 * view tag. Every bind reattaches the alternating background and three listeners: a click and a
 * long press on the whole row, and a click on the last-user block. Each listener hands the bound
 * topic and the touched view to the inherited factory, which can tell the actions apart by that
 * view. removeItem deletes a topic by id, adjusts the total count and refreshes.
 */
package com.talbevan.piratesfight.client.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.ForumActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.forum.ForumThemeData;
import com.talbevan.piratesfight.client.util.MUtil;
import com.talbevan.tank.client.R;

import java.util.Iterator;

public class ForumThemeAdapter extends ListHandler<ForumThemeData> {
    
    /**
     * The factory passed here is the one that receives the row and last-user clicks made in
     * getView.
     */
    public ForumThemeAdapter(ListItemsFactory<ForumThemeData> factory) {
        super(factory);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View b = convertView;
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ForumThemeData item = (ForumThemeData) getItem(position);
        final ViewHolder h;
        if (b == null) {
            b = mInflater.inflate(R.layout.item_forum_themes, parent, false);
            h = new ViewHolder();
            h.title = (TextView) b.findViewById(R.id.title);
            h.count = (TextView) b.findViewById(R.id.count);
            h.lastUser = (TextView) b.findViewById(R.id.lastUser);
            h.lastUserDate = (TextView) b.findViewById(R.id.lastUserDate);
            h.lastUserLayout = (LinearLayout) b.findViewById(R.id.lastUserLayout);
            b.setTag(h);
        } else {
            h = (ViewHolder) b.getTag();
        }
        final View row = b;
        // Even rows are striped and odd rows cleared, so a recycled row never keeps a stale
        // background.
        if (position % 2 == 0) {
            b.setBackgroundDrawable(SoftResources.get(R.drawable.forum_back_1));
        } else {
            b.setBackgroundDrawable(null);
        }
        // Reattached on each bind so the listener captures the topic now shown by a recycled row.
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                factory.setOnClickListener(item, row);
            }
        });
        b.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                factory.setOnLongClickListener(item, row);
                // Returning false leaves the long press unconsumed, so Android may still deliver
                // the row's click on release.
                return false;
            }
        });
        h.lastUserLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                factory.setOnClickListener(item, h.lastUserLayout);
            }
        });
        // The last-change timestamp is adjusted by the app's server time offset before MUtil turns
        // it into display text.
        String date = MUtil.getActualDate(PiratesFightApp.getInstance().getServerTimeDiff(item.getLastModifyDate()));
        // The title is parsed as HTML with the ForumActivity image getter, so the adapter's
        // activity must be a ForumActivity or the cast throws.
        h.title.setText(Html.fromHtml(item.getTitle(), ((ForumActivity) activity).getImageForumGetter(), null));
        h.count.setText(String.valueOf(item.getPostCount()));
        if (item.getLastModifyUser() != null) {
            h.lastUser.setText(item.getLastModifyUser().getLogin());
        }
        h.lastUserDate.setText(date);
        return b;
    }
    
    /**
     * Same removal rule as the post list: the first matching id is removed, the count drops by one
     * but stays at or above zero, and the list is notified.
     */
    public void removeItem(long itemId) {
        if (items != null) {
            for (Iterator<ForumThemeData> iterator = items.iterator(); iterator.hasNext(); ) {
                ForumThemeData item = (ForumThemeData) iterator.next();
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
        
        TextView title;
        
        TextView count;
        
        TextView lastUser;
        
        TextView lastUserDate;
        
        LinearLayout lastUserLayout;
    }
}
