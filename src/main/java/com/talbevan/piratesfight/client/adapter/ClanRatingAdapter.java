/*
 * Binds clan rating rows into a paging list and asks its factory for more pages. getView fills
 * recycled rows with rank, clan tag, name and rank change. Clicks on other rows go back to the
 * factory with the name view. The first page that fills an empty list scrolls to the own row.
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
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.clan.ClanRatingUnit;

import java.util.List;

public class ClanRatingAdapter extends BiDirectionalListHandler<ClanRatingUnit> {

	public ClanRatingAdapter(ListItemsFactory<ClanRatingUnit> factory) {
		super(factory);
	}
	
	/**
	 * Kept in the row's tag so a recycled row is rebound without new findViewById calls.
	 */
	static class ViewHolder {
		TextView numberInRating, tag, userInRating;
		ImageView numberInRatingImg;
		View view;
	}
	
	public void createMoreItems(int startIndex){
		RatingType currentRatingType = RatingUtils.getCurrentRatingType();
		// the top-10 lists are loaded only once
		if((currentRatingType == RatingType.RATING_CLAN_TOP10 || RatingUtils.getCurrentRatingType() == RatingType.RATING_CLAN_MEMBER_TOP10) && getCount() != 0)
			return;
		// Any other rating type requests a page on every call; the loading footer is added only
		// while no footer exists and a wait view is set.
		if(listView.getFooterViewsCount() < 1 && waitItem != null){
			listView.addFooterView(waitItem);
			loadingProgress = (ProgressBar)waitItem.findViewById(R.id.progress_anim);
			showProgress(true);
		}
		// Marks a request as pending before the factory is asked.
		requestMode = true;
		factory.createMoreItems(this, startIndex);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ClanRatingUnit item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.unit_rating, parent, false);
			holder = new ViewHolder();
			holder.numberInRating = ((TextView)convertView.findViewById(R.id.number_in_rating));
			holder.numberInRatingImg = ((ImageView)convertView.findViewById(R.id.number_in_rating_img));
			holder.tag = ((TextView)convertView.findViewById(R.id.tag_in_rating));
			holder.userInRating = ((TextView)convertView.findViewById(R.id.user_in_rating));
			holder.view = convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Odd rows clear the stripe since a recycled view may still hold it.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		} else {
			convertView.setBackgroundDrawable(null);
		}
		// The image view is always hidden here, so every clan row shows its numeric rank.
		holder.numberInRatingImg.setVisibility(View.GONE);
        holder.numberInRating.setVisibility(View.VISIBLE);
		holder.numberInRating.setText(item.getPosition() + ". ");
        String tag = item.getTag() != null ? "[" + item.getTag() + "]" : "";
		holder.tag.setText(tag);

		// The rank change is oldPosition minus position: 7 to 4 gives ' (+3)', and 4 to 7 gives '
		// (-3)' with the sign taken from the number. An oldPosition of 0 or less adds nothing.
		int move = item.getOldPosition()>0 ? item.getOldPosition() - item.getPosition() : 0;
		String move_text = "";
		String add = "";
		if(move != 0){
			add = move > 0 ? "+" : "";
			move_text = " (" + add + move + ")";
		}
		
		holder.userInRating.setText(item.getName() + move_text);
		// The own row gets the selection background over the stripe and no click listener, which
		// clears one a recycled view may still hold.
		if(item.isMe()){
			convertView.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_sel));
			holder.userInRating.setOnClickListener(null);
		}
		else{
			final ViewHolder holderRef = holder;
			holder.userInRating.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					factory.setOnClickListener(item, holderRef.userInRating);
				}
			});
		}
		return convertView;
	}

	// scrolls the list so that the own entry is shown with two rows above it
	public void selectMe(){
		int pos = 0;
		for(int i = 0; i < items.size(); i++)
		{
			if(getItem(i).isMe()){
				// An own entry at index 6 selects row 4; indexes 0 and 1 clamp to 0. With no own
				// entry the list does not move.
				pos = i - 2;

				if(pos < 0)
					pos = 0;
				listView.setSelection(pos);
				break;
			}
		}
	}
	
	@Override
	public void takeMoreItems(int position, List<ClanRatingUnit> items) {
		// Reads the field before the base class adds the page, so selectMe runs only after the
		// first page.
		int add = this.items.size() == 0 ? 1 : 0;
		super.takeMoreItems(position, items);
		if(add == 1)
			selectMe();
	}
	
}
