/*
 * Shows a list of ships, one row each, with picture, name, experience and a checkbox. Rows are
 * inflated from a layout resource (ship_trans_item by default), their child views are cached in a
 * ViewHolder stored in the row tag, and rows alternate in background. getView handles view reuse
 * and striping, then calls makeData to bind a ship and attach a click handler. The click handler
 * toggles the ship's own checked flag and reports the ship and its checkbox to the inherited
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
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

public class TankExpAdapter extends ListHandler<Ship> {

	protected TabsMainActivity activity;
	/**
	 * Row height in pixels: the second value from getDisplaySize divided by 8 with integer
	 * division, so 1920 gives 240.
	 */
	protected int itemHeight;
	/**
	 * Layout resource inflated for each new row; subclasses pass their own.
	 */
	protected int itemViewID;

	public TankExpAdapter(TabsMainActivity activity) {
		this(activity, R.layout.ship_trans_item);
	}

	public TankExpAdapter(TabsMainActivity activity, int itemViewID) {
		this.activity = activity;
		itemHeight = Services.getInstance().getAndroidUIService().getDisplaySize(this.activity)[1] / 8;
		this.itemViewID = itemViewID;
	}
	
	public int getItemHeight() {
		return itemHeight;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder v = null;
		final Ship tank = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(itemViewID, parent, false);
			v = new ViewHolder();
			v.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
			v.tankImg = (ImageView) convertView.findViewById(R.id.shipImgExp);
			v.title = (TextView) convertView.findViewById(R.id.title);
			v.experience = (TextView) convertView.findViewById(R.id.exp);
			
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			
			// Height is applied only when a row is first inflated; recycled rows keep the height
			// set then.
			params.height = itemHeight;
			
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		} else {
			// Odd rows clear the background explicitly because a recycled view may still carry the
			// even-row drawable.
			convertView.setBackgroundDrawable(null);
		}

		final ViewHolder holder = v;
		final View tmpView = convertView;


		makeData(holder, tmpView, tank);

		return tmpView;
	}
	
	/**
	 * Binds one ship to the cached views; subclasses override it to show a different experience
	 * value and flag. The market entry is found by the ship's goods id within SHIPS, and its
	 * picture is loaded from the external directory plus "/" plus the picture id.
	 */
	protected void makeData(final ViewHolder holder, final View tmpView, final Ship tank) {
		Goods goodsTank = Services.getInstance().getMarketUtils().findGoods(tank.getIdGoods(), GoodsType.SHIPS);
		holder.tankImg.setImageDrawable(SoftResources.get(activity.getExternalDir() + "/"
				+ goodsTank.getPictureId()));
		holder.experience.setText(String.valueOf(tank.getShipExperience()));
		holder.title.setText(tank.getShipName());
		holder.checkbox.setSelected(tank.isChecked());

		// A new listener replaces any earlier one on a recycled row, so a click always acts on the
		// ship bound now.
		tmpView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag lives on the Ship itself, so it survives scrolling and is restored by
				// setSelected on the next bind.
				tank.setChecked(!tank.isChecked());
				holder.checkbox.setSelected(tank.isChecked());
				factory.setOnClickListener(tank, holder.checkbox);
			}
		});
	}

	/**
	 * Cached child views of one row.
	 */
	static class ViewHolder {
		ImageView checkbox;
		ImageView tankImg;
		TextView title;
		TextView experience;
	}
}
