/*
 * Mutable pair of a ship's market goods entry and its client statistics, one per row of
 * TankStatisticAdapter. The adapter reads both fields of a non-null item without null checks, so
 * both need to be set.
 */
package com.talbevan.piratesfight.client.adapter;

import com.talbevan.piratesfight.client.bean.client.ClientTankStatistic;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;

public class TankStatisticInfo {
	private ShipGoods tank;
	private ClientTankStatistic statisticInfo;
	
	public TankStatisticInfo(ShipGoods tank, ClientTankStatistic stat){
		this.tank = tank;
		statisticInfo = stat;
	}
	
	public ClientTankStatistic getStatisticInfo() {
		return statisticInfo;
	}
	public ShipGoods getTank() {
		return tank;
	}
	public void setStatisticInfo(ClientTankStatistic statisticInfo) {
		this.statisticInfo = statisticInfo;
	}
	public void setTank(ShipGoods tank) {
		this.tank = tank;
	}
}
