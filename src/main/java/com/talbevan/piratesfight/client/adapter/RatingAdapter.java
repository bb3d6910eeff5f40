/*
 * Renders a bidirectionally paged rating list and controls when more rows are requested.
 * createMoreItems shows a loading footer and asks the factory for the next page, except in the
 * top-ten rating, which loads only while the list is empty. takeMoreItems passes each received
 * page to the parent class and, after the first page, scrolls so the user's own row is visible
 * near the top. getView highlights the own row and drops its login click, and shows an image
 * instead of the rank when the rank is "-1".
 */
package com.talbevan.piratesfight.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.list.BiDirectionalListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.bean.friends.RatingType;
import com.talbevan.piratesfight.client.bean.friends.RatingUnit;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.tank.client.R;

import java.util.List;

public class RatingAdapter extends BiDirectionalListHandler<RatingUnit.RatingItem> {
    
    public RatingAdapter(ListItemsFactory<RatingUnit.RatingItem> factory) {
        super(factory);
    }
    
    @Override
    public void createMoreItems(int position) {
        // The condition reduces to "not top-ten, or the list is empty", so the top-ten view
        // fetches once while other rating types keep fetching as the user scrolls.
        if (RatingUtils.getCurrentRatingType() != RatingType.RATING_TOP10
                || (RatingUtils.getCurrentRatingType() == RatingType.RATING_TOP10 && getCount() == 0)) {
            // The footer is added only when no footer is present and a waitItem exists, so
            // repeated requests do not stack footers; the progress bar is looked up inside it
            // before being shown.
            if (listView.getFooterViewsCount() < 1) {
                if (waitItem != null) {
                    listView.addFooterView(waitItem);
                    loadingProgress = (ProgressBar) waitItem.findViewById(R.id.progress_anim);
                    showProgress(true);
                }
            }
            // requestMode is set before the factory call, marking a request as in progress for the
            // inherited handler.
            requestMode = true;
            factory.createMoreItems(this, position);
        }
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View b = convertView;
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RatingUnit.RatingItem item = (RatingUnit.RatingItem) getItem(position);
        final ViewHolder h;
        if (b == null) {
            b = mInflater.inflate(R.layout.unit_rating, parent, false);
            h = new ViewHolder();
            h.tag = (TextView) b.findViewById(R.id.tag_in_rating);
            h.numberInRating = (TextView) b.findViewById(R.id.number_in_rating);
            h.numberInRatingImg = (ImageView) b.findViewById(R.id.number_in_rating_img);
            h.userInRating = (TextView) b.findViewById(R.id.user_in_rating);
            h.view = b;
            b.setTag(h);
        } else {
            h = (ViewHolder) b.getTag();
        }
        if (position % 2 == 0) {
            b.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        } else {
            b.setBackgroundDrawable(null);
        }
        // A rank of "-1" shows the image and hides the number; any other rank, such as "7", is
        // printed as "7. ".
        if ("-1".equals(item.getNumber())) {
            h.numberInRatingImg.setVisibility(View.VISIBLE);
            h.numberInRating.setVisibility(View.GONE);
        } else {
            h.numberInRatingImg.setVisibility(View.GONE);
            h.numberInRating.setVisibility(View.VISIBLE);
            h.numberInRating.setText(item.getNumber() + ". ");
        }
        String tag = "";
        if (item.getClanTag() != null) {
            tag = "[" + item.getClanTag() + "]";
        }
        h.tag.setText(tag);
        h.userInRating.setText(item.getLogin());
        // The own row replaces the stripe set above with the selected background, and its login
        // click is cleared so a listener from a recycled row does not stay attached.
        if (item.isMe()) {
            b.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_sel));
            h.userInRating.setOnClickListener(null);
        } else {
            h.userInRating.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    factory.setOnClickListener(item, h.userInRating);
                }
            });
        }
        return b;
    }
    
    /**
     * Scrolls so the first own row sits two rows below the top. An own row at index 5 selects 3;
     * at index 1 the result -1 is clamped to 0. Nothing happens if no row is marked as the user.
     */
    public void selectMe() {
        for (int i = 0; i < items.size(); i++) {
            if (getItem(i).isMe()) {
                int select = i - 2;
                if (select < 0) {
                    select = 0;
                }
                listView.setSelection(select);
                break;
            }
        }
    }
    
    @Override
    public void takeMoreItems(int position, List<RatingUnit.RatingItem> items) {
        // Measured before the super call so it tells whether this batch is the first one; only
        // then is selectMe run.
        boolean firstTime = this.items.size() == 0;
        super.takeMoreItems(position, items);
        if (firstTime) {
            selectMe();
        }
    }
    
    static class ViewHolder {
        
        View view;
        
        TextView userInRating;
        
        TextView numberInRating;
        
        ImageView numberInRatingImg;
        
        TextView tag;
    }
}
