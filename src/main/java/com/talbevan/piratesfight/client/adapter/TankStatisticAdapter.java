/*
 * Shows one statistics row per TankStatisticInfo: ship picture, type, level and rating icons,
 * title, games played and win percentage. A null item stands for an all-ships summary row. Its
 * counts come from the Statistic given to the constructor instead of a per-ship record. Views are
 * cached in a ViewHolder on the row tag, and rows alternate between even and odd selector
 * backgrounds. A click hands the item, possibly null, and its picture view to the inherited
 * factory.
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
import com.talbevan.piratesfight.client.StatisticOwnerInterface;
import com.talbevan.piratesfight.client.bean.client.ClientTankStatistic;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.statistic.Statistic;

public class TankStatisticAdapter extends ListHandler<TankStatisticInfo> {

	private StatisticOwnerInterface statisticOwnerInterface;

	/**
	 * Account-wide totals, read only for the summary row, so they must be set whenever the list
	 * holds a null item.
	 */
	private Statistic clientStatistic = null;

	public TankStatisticAdapter(StatisticOwnerInterface statisticOwnerInterface, Statistic clientStat) {
		this.statisticOwnerInterface = statisticOwnerInterface;
		clientStatistic = clientStat;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TankStatisticInfo info = items.get(position);
		LayoutInflater inflater = (LayoutInflater) statisticOwnerInterface.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder v = null;
		View tmpView;

		if (convertView == null) {
			tmpView = inflater.inflate(R.layout.tank_statistic_item, parent, false);
			v = new ViewHolder();
			v.shipImg = (ImageView) tmpView.findViewById(R.id.shipImgExp);
			v.typeImg = (ImageView) tmpView.findViewById(R.id.tank_type);
			v.ratingImg = (ImageView) tmpView.findViewById(R.id.tank_rating);
			v.levelImg = (ImageView) tmpView.findViewById(R.id.tank_level);

			v.title = (TextView) tmpView.findViewById(R.id.title);
			v.allCount = (TextView) tmpView.findViewById(R.id.gamesCount);
			v.winPercentage = (TextView) tmpView.findViewById(R.id.winPercentage);
			tmpView.setTag(v);
		} else {

			tmpView = convertView;
			v = (ViewHolder) tmpView.getTag();
		}

		if (position % 2 == 0) {
			tmpView.setBackgroundDrawable(SoftResources.get(R.drawable.list_item_even_selector));
		} else {
			tmpView.setBackgroundDrawable(SoftResources.get(R.drawable.list_item_odd_selector));
		}

		final ViewHolder holder = v; 
		
		if (info != null) {

			final ShipGoods tank = info.getTank();

			v.shipImg.setImageDrawable(SoftResources.get(statisticOwnerInterface.getExternalDir() + "/" + tank.getPictureId()));

			final ClientTankStatistic statisticInfo = info.getStatisticInfo();
			
			// A missing hasTankClient value is treated as true.
			boolean hasTankClient = (statisticInfo.getHasTankClient() != null) ? statisticInfo.getHasTankClient().booleanValue() : true; 

			// Any non-null getIsOld value counts as old, whatever it holds.
			boolean isOld = statisticInfo.getIsOld() != null;

			Services.getInstance().getAndroidUIService().setShipTypeAndLvl(tank, v.typeImg, v.levelImg, v.ratingImg,
					info.getStatisticInfo().getmRating(), hasTankClient, isOld);
			
			v.title.setText(tank.getTitle());

			// Icons are made visible again because a recycled view may come from a summary row
			// that hid them.
			v.shipImg.setVisibility(View.VISIBLE);
			v.typeImg.setVisibility(View.VISIBLE);
			v.ratingImg.setVisibility(View.VISIBLE);
			v.levelImg.setVisibility(View.VISIBLE);

			int games_count = statisticInfo.getGamesCount(), win_count = 0;

			v.allCount.setText(Integer.toString(games_count));

			win_count = statisticInfo.getWinCount();

			// Win percentage is truncated, not rounded: 2 wins in 3 games gives 200/3 = 66.67,
			// shown as 66. With zero games the row shows 0 instead of dividing by zero.
			if (games_count > 0)
				v.winPercentage.setText(Integer.toString((int) (win_count * 100.f / games_count)));
			else
				v.winPercentage.setText("0");
		} else {

			v.shipImg.setVisibility(View.INVISIBLE);
			v.typeImg.setVisibility(View.INVISIBLE);
			v.ratingImg.setVisibility(View.INVISIBLE);
			v.levelImg.setVisibility(View.INVISIBLE);

			v.title.setText(statisticOwnerInterface.getActivity().getResources().getString(R.string.statistic_all_tanks));

			int win_count = clientStatistic.getCountWinMaps();

			// Summary games are won plus lost maps: 3 wins and 1 loss give 4 games and 75 percent.
			int games_count = clientStatistic.getCountLoseMaps() + win_count;

			v.allCount.setText(Integer.toString(games_count));
			if (games_count > 0)
				v.winPercentage.setText(Integer.toString((int) (clientStatistic.getCountWinMaps() * 100.f / games_count)));
			else
				v.winPercentage.setText("0");
		}
		
		// The listener is set again on each bind so it refers to the item now shown in this row.
		tmpView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				factory.setOnClickListener(info, holder.shipImg);
			}
		});

		return tmpView;
	}

	static class ViewHolder {

		ImageView shipImg;

		TextView title;
		TextView allCount;
		TextView winPercentage;

		ImageView typeImg;
		ImageView levelImg;
		ImageView ratingImg;

	}

}
