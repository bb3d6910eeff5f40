/*
 * Binds award rating rows into a paging list and asks its factory for more pages. createMoreItems
 * shows a loading footer and requests a page. getView fills recycled rows with rank, clan tag,
 * login and rank change. takeMoreItems scrolls to the user's own row once the first page arrives.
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

import java.util.List;

public class AwardRatingAdapter extends BiDirectionalListHandler<AwardRatingItem> {

	public AwardRatingAdapter(ListItemsFactory<AwardRatingItem> factory) {
		super(factory);
	}
	
	/**
	 * Stored in the row's tag so a recycled row is rebound without new findViewById calls.
	 */
	static class ViewHolder {
		TextView tag, numberInRating, userInRating;
		ImageView numberInRatingImg;
		View view;
	}
	
	public void createMoreItems(int startIndex){
		RatingType currentRatingType = RatingUtils.getCurrentRatingType();
		// the top-10 list is loaded only once
		if(currentRatingType != RatingType.RATING_AWARD_TOP10 || (currentRatingType == RatingType.RATING_AWARD_TOP10 && getCount() == 0)){
			// Other rating types request a page on every call; the footer is attached only if none
			// is present and a wait view exists.
			if(listView.getFooterViewsCount() < 1 && waitItem != null){
				listView.addFooterView(waitItem);
				loadingProgress = (ProgressBar)waitItem.findViewById(R.id.progress_anim);
				showProgress(true);
			}
			// Marks a request as pending before the factory is asked for the page.
			requestMode = true;
			factory.createMoreItems(this, startIndex);
		}
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final AwardRatingItem item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.unit_rating, parent, false);
			holder = new ViewHolder();
			holder.tag = ((TextView)convertView.findViewById(R.id.tag_in_rating));
			holder.numberInRating = ((TextView)convertView.findViewById(R.id.number_in_rating));
			holder.numberInRatingImg = ((ImageView)convertView.findViewById(R.id.number_in_rating_img));
			holder.userInRating = ((TextView)convertView.findViewById(R.id.user_in_rating));
			holder.view = convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Odd rows clear the stripe because a recycled view may still carry it from an even
		// position.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		} else {
			convertView.setBackgroundDrawable(null);
		}
		// A position of -1 shows the image instead of a number.
		if(item.getPos()==-1){
            holder.numberInRatingImg.setVisibility(View.VISIBLE);
            holder.numberInRating.setVisibility(View.GONE);
        }
        else {
            holder.numberInRatingImg.setVisibility(View.GONE);
            holder.numberInRating.setVisibility(View.VISIBLE);
		    holder.numberInRating.setText(item.getPos() + ". ");
        }
		String tag = item.getClanTag() != null ? "[" + item.getClanTag() + "]" : "";
		holder.tag.setText(tag);

		// oldPos 5 and pos 3 give move 2 and the text ' (+2)'; oldPos 2 and pos 4 give ' (-2)',
		// with the minus coming from the number itself. An oldPos of 0 or less shows nothing.
		int move = item.getOldPos()>0 ? item.getOldPos() - item.getPos() : 0;
		String move_text = "";
		String add = "";
		if(move != 0){
			add = move > 0 ? "+" : "";
			move_text = " (" + add + move + ")";
		}
		
		holder.userInRating.setText(item.getLogin() + move_text);
		// The own row takes the selection background over the stripe and drops any listener a
		// recycled view carried over; other rows pass the item and the name view to the factory on
		// click.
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
				// An own entry at index 5 selects row 3; index 1 gives -1, which is clamped to 0.
				// Without an own entry the list does not move.
				pos = i - 2;
				 
				if(pos < 0) 
					pos = 0;	
				listView.setSelection(pos);
				break;
			}
		}
	}
	
	@Override
	public void takeMoreItems(int position, List<AwardRatingItem> items) {
		// Reads the field, not the parameter, before the base class adds the page, so selectMe
		// runs only when the list was empty.
		int add = this.items.size() == 0 ? 1 : 0;
		super.takeMoreItems(position, items);
		if(add == 1)
			selectMe();
	}
	
}
