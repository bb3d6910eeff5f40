/*
 * Renders fleet invitations as rows with the inviter's login, an optional message, and buttons to
 * accept or remove the invite. Each bind reuses the ViewHolder from the view tag and attaches
 * listeners to the remove button, the submit button and the login text. Each listener hands the
 * invite and the clicked view to the inherited factory. The login line comes from the battleInvite
 * string resource, with the owner's login as its format argument.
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
import com.talbevan.piratesfight.client.bean.fleet.Invite;
import com.talbevan.tank.client.R;

public class InviteFleetAdapter extends ListHandler<Invite> {
    
    public InviteFleetAdapter(ListItemsFactory<Invite> factory) {
        super(factory);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View b = convertView;
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Invite item = (Invite) getItem(position);
        final ViewHolder h;
        if (b == null) {
            b = mInflater.inflate(R.layout.fleet_invite_item, parent, false);
            h = new ViewHolder();
            h.removeInvite = b.findViewById(R.id.removeInvite);
            h.loginText = (TextView) b.findViewById(R.id.loginText);
            h.inviteText = (TextView) b.findViewById(R.id.inviteText);
            h.inviteSubmit = b.findViewById(R.id.inviteSubmit);
            b.setTag(h);
        } else {
            h = (ViewHolder) b.getTag();
        }
        // Listeners are reset on every bind because a recycled row would otherwise act on the
        // invite it showed before.
        h.removeInvite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                factory.setOnClickListener(item, h.removeInvite);
            }
        });
        h.inviteSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                factory.setOnClickListener(item, h.inviteSubmit);
            }
        });
        // Even rows get the base stripe and odd rows have it cleared.
        if (position % 2 == 0) {
            b.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        } else {
            b.setBackgroundDrawable(null);
        }
        h.loginText.setText(activity.getResources().getString(R.string.battleInvite, item.getOwnerLogin()));
        h.loginText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                factory.setOnClickListener(item, h.loginText);
            }
        });
        // An empty message hides the text view so it takes no space; a non-empty one sets the text
        // and makes the view visible again on a recycled row.
        if (item.getMessage().length() > 0) {
            h.inviteText.setText(item.getMessage());
            h.inviteText.setVisibility(View.VISIBLE);
        } else {
            h.inviteText.setVisibility(View.GONE);
        }
        return b;
    }
    
    /**
     * Unlike the other holders this is an inner, non-static class, so each instance keeps a
     * reference to its adapter.
     */
    class ViewHolder {
        
        View removeInvite;
        
        TextView loginText;
        
        TextView inviteText;
        
        View inviteSubmit;
    }
}
