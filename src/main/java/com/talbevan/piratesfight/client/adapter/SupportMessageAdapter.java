/*
 * Renders a support conversation, one message per row, each prefixed with its sender label and
 * time. Rows reuse a ViewHolder from the view tag, and there are no listeners or alternating
 * backgrounds.
 */
package com.talbevan.piratesfight.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevan.list.ListHandler;
import com.talbevan.piratesfight.client.bean.support.SupportMessage;
import com.talbevan.tank.client.R;

public class SupportMessageAdapter extends ListHandler<SupportMessage.SupportMess> {

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View b = convertView;
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SupportMessage.SupportMess item = (SupportMessage.SupportMess) getItem(position);
        final ViewHolder h;
        if (b == null) {
            b = mInflater.inflate(R.layout.support_messages, parent, false);
            h = new ViewHolder();
            h.message = (TextView) b.findViewById(R.id.support_text);
            b.setTag(h);
        } else {
            h = (ViewHolder) b.getTag();
        }
        // A non-zero support id marks a reply from support, shown in blue with the forum_support
        // label; zero marks the user's own message, shown in black with the "you" label. Both
        // produce "label (time): message", and the color is set in both branches so a recycled row
        // never keeps the other sender's color.
        if (item.getSupportId() != 0) {
            h.message.setTextColor(Color.BLUE);
            h.message.setText(activity.getResources().getString(R.string.forum_support) + " (" + item.getTime() + "): "
                    + item.getMessage());
        } else {
            h.message.setTextColor(Color.BLACK);
            h.message.setText(activity.getResources().getString(R.string.you) + " (" + item.getTime() + "): "
                    + item.getMessage());
        }
        return b;
    }
    
    class ViewHolder {
        
        TextView message;
    }
}
