/*
 * Renders friend rows for the inherited ListHandler, each showing an online-state icon, a
 * bracketed clan tag, the login, an add-or-remove icon and, for offline friends, the last visit
 * date. Rows are recycled through a ViewHolder in the view tag. Each bind sets the friend icon,
 * the clan tag and the last visit line on every branch, so none of them carries over from a
 * previous item. The friend icon, the login and the send-message icon each pass the bound item and
 * the touched view to the inherited factory, which decides the action from the view it receives.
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
import com.talbevan.piratesfight.client.bean.friends.Friend;
import com.talbevan.tank.client.R;

public class FriendsAdapter extends ListHandler<Friend.FriendUnit> {
    
    public FriendsAdapter(ListItemsFactory<Friend.FriendUnit> factory) {
        super(factory);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View b = convertView;
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Friend.FriendUnit item = (Friend.FriendUnit) getItem(position);
        final ViewHolder h;
        if (b == null) {
            b = mInflater.inflate(R.layout.row_friends, parent, false);
            h = new ViewHolder();
            h.imgOnOff = (ImageView) b.findViewById(R.id.pointer);
            h.tag = (TextView) b.findViewById(R.id.friends_clan_tag);
            h.textLogin = (TextView) b.findViewById(R.id.friends_login);
            h.imgFriend = (ImageView) b.findViewById(R.id.img_friend);
            h.lastVisitDate = (TextView) b.findViewById(R.id.last_visit_date);
            h.imgSendMessage = (ImageView) b.findViewById(R.id.img_send_message);
            h.isSelected = false;
            h.view = b;
            b.setTag(h);
        } else {
            h = (ViewHolder) b.getTag();
        }
        // Even rows get the base stripe and odd rows have it cleared, so recycling never leaves a
        // wrong background.
        if (position % 2 == 0) {
            b.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        } else {
            b.setBackgroundDrawable(null);
        }
        // The icon follows isFriend: the delete icon for a friend, the add icon otherwise. Both
        // cases use the same view, so the click below passes the item and the factory reads its
        // state.
        if (item.isFriend()) {
            h.imgFriend.setImageDrawable(SoftResources.get(R.drawable.delete_icon));
        } else {
            h.imgFriend.setImageDrawable(SoftResources.get(R.drawable.add_icon));
        }
        // Listeners are rebound on every call so they capture the item now shown, not the one a
        // recycled row showed before.
        h.imgFriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                factory.setOnClickListener(item, h.imgFriend);
            }
        });
        // The item carries its online icon as a string holding a drawable resource id;
        // Integer.parseInt throws NumberFormatException if that string is not numeric.
        String img = item.getImgOnOff();
        if (img != null) {
            h.imgOnOff.setImageDrawable(SoftResources.get(Integer.parseInt(img)));
            h.imgOnOff.setVisibility(View.VISIBLE);
        } else {
            // Hidden when the item has no image; a recycled row whose item has one shows it again
            // above.
            h.imgOnOff.setVisibility(View.GONE);
        }
        // The empty default clears a tag left from a recycled row; a clan tag ABC is shown as
        // [ABC].
        String tagString = "";
        if (item.getClanTag() != null) {
            tagString = "[" + item.getClanTag() + "]";
        }
        h.tag.setText(tagString);
        h.textLogin.setText(item.getFriendsLogin());
        h.textLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                factory.setOnClickListener(item, h.textLogin);
            }
        });
        // The last visit line appears only for a friend who is offline; online friends and
        // non-friends have it hidden.
        if (item.isFriend()) {
            if (!item.isOnline()) {
                h.lastVisitDate
                        .setText(activity.getResources().getString(R.string.friend_last_visit_date, item.getLastVisitDate()));
                h.lastVisitDate.setVisibility(View.VISIBLE);
            } else {
                h.lastVisitDate.setVisibility(View.GONE);
            }
        } else {
            h.lastVisitDate.setVisibility(View.GONE);
        }
        h.imgSendMessage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                factory.setOnClickListener(item, h.imgSendMessage);
            }
        });
        return b;
    }
    
    static class ViewHolder {
        
        View view;
        
        TextView textLogin;
        
        TextView tag;
        
        boolean isSelected;
        
        ImageView imgOnOff;
        
        ImageView imgFriend;
        
        ImageView imgSendMessage;
        
        TextView lastVisitDate;
    }
}
