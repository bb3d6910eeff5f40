/*
 * Renders the ignore list, one login per row, with a send-message button and a remove-from-ignore
 * button. Rows reuse a ViewHolder from the view tag. Every bind attaches fresh listeners that pass
 * the bound entry and the touched view (the row, the send button or the delete button) to the
 * inherited factory, which picks the action by that view.
 */
package com.talbevan.piratesfight.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;

public class IgnoreAdapter extends ListHandler<IgnoreItem> {

    public IgnoreAdapter(ListItemsFactory<IgnoreItem> factory) {
        super(factory);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View b = convertView;
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final IgnoreItem item = (IgnoreItem) getItem(position);
        final ViewHolder h;
        if (b == null) {
            b = mInflater.inflate(R.layout.row_ignore, parent, false);
            h = new ViewHolder();
            h.ignore = (TextView) b.findViewById(R.id.ignore);
            // The two buttons are kept as plain Views because only their clicks are used.
            h.sendMessage = b.findViewById(R.id.img_send_message);
            h.deleteFromIgnore = b.findViewById(R.id.img_delete_from_ignore);
            b.setTag(h);
        } else {
            h = (ViewHolder) b.getTag();
        }
        final View row = b;
        // Reattached on each bind so the captured entry matches the one now shown in a recycled
        // row.
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                factory.setOnClickListener(item, row);
            }
        });
        // Even rows are striped and odd rows cleared, matching the other list rows.
        if (position % 2 == 0) {
            b.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        } else {
            b.setBackgroundDrawable(null);
        }
        h.sendMessage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                factory.setOnClickListener(item, h.sendMessage);
            }
        });
        h.deleteFromIgnore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                factory.setOnClickListener(item, h.deleteFromIgnore);
            }
        });
        h.ignore.setText(item.getLogin());

        return b;
    }

    static class ViewHolder {
        TextView ignore;
        View sendMessage;
        View deleteFromIgnore;
    }

}
