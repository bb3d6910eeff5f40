/*
 * Setter contract for filling a game response with time, player, ability, module, kill-statistic
 * and channel data; only the module list can also be read back.
 */
package com.talbevan.tank.common.net.bean.game;

import java.util.List;

public interface ResponseAdapter {
	void setLeftTimeLocation(long leftTimeLocation);

	void setPlayerInfos(List<PlayerInfo> playerInfos);

	void setAbilityInfos(List<AbilityInfo> abilityInfos);

	void setModuleInfoDTOs(List<ModuleInfoDTO> moduleInfoDTOs);

	List<ModuleInfoDTO> getModuleInfoDTOs();

	void setKillStatisticList(List<KillStatistic> killStatisticList);

	void setChannelInfo(ChannelInfo channelInfo);

}
