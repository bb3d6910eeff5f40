/*
 * Keeps kill statistics indexed by aggressor id so one aggressor's record can be found directly.
 */
package com.talbevan.tank.client;

import com.talbevan.tank.common.net.bean.game.KillStatistic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KillStatisticContainer {
	private Map<Long, KillStatistic> killStatisticsByAggressorId = new HashMap<Long, KillStatistic>();

	public KillStatistic findKillStatistic(long aggressorId){
		return killStatisticsByAggressorId.get(aggressorId);
	}

	/**
	 * Merges rather than replaces: existing entries stay, and a later item with the same aggressor
	 * id overwrites an earlier one.
	 */
	public void setKillStatistics(List<KillStatistic> killStatistics){
		for(KillStatistic killStatistic : killStatistics){
			killStatisticsByAggressorId.put(killStatistic.getAggressorID(), killStatistic);
		}
	}

	public void updateKillStatistic(KillStatistic killStatistic){
		killStatisticsByAggressorId.put(killStatistic.getAggressorID(), killStatistic);
	}
}
