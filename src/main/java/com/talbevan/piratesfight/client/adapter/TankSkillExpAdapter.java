/*
 * Reuses TankExpAdapter's row creation, height and striping with the tank_skill_exchnge_item
 * layout. Each row shows the ship's skill experience and toggles a separate skill-exchange checked
 * flag. Selections made here do not change the plain checked flag used by the parent adapter.
 */
package com.talbevan.piratesfight.client.adapter;

import android.view.View;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

public class TankSkillExpAdapter extends TankExpAdapter {

	public TankSkillExpAdapter(TabsMainActivity activity) {
		super(activity, R.layout.tank_skill_exchnge_item);
	}
	
	/**
	 * Same steps as the parent's makeData, reading getSkillExperience and isCheckedSkillExp
	 * instead.
	 */
	@Override
	protected void makeData(final ViewHolder holder, final View tmpView, final Ship tank) {
		Goods goodsTank = Services.getInstance().getMarketUtils().findGoods(tank.getIdGoods(), GoodsType.SHIPS);
		holder.tankImg.setImageDrawable(SoftResources.get(activity.getExternalDir() + "/"
				+ goodsTank.getPictureId()));
		holder.experience.setText(String.valueOf(tank.getSkillExperience()));
		holder.title.setText(tank.getShipName());
		holder.checkbox.setSelected(tank.isCheckedSkillExp());

		tmpView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle first and refresh the checkbox before notifying the factory, so both
				// reflect the new state when it is called.
				tank.setCheckedSkillExp(!tank.isCheckedSkillExp());
				holder.checkbox.setSelected(tank.isCheckedSkillExp());
				factory.setOnClickListener(tank, holder.checkbox);
			}
		});
	}

}
