package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

/**
 * Tank response. 
 *
 */
@Protocol(version = ProtocolVersion.V_24)
public class TankAsyncResponseDTO_V24 extends TankAsyncResponseDTO_V23 {

	private List<MapBaseDTO>               mapBases;
	private List<RespawnInfoDTO>           respawnInfos;

	/**
	 * Gets the mapBases. 
	 *
	 * @return the mapBases
	 */
	public List<MapBaseDTO> getMapBases() {
		return mapBases;
	}

	/**
	 * Gets the respawnInfos. 
	 *
	 * @return the respawnInfos
	 */
	public List<RespawnInfoDTO> getRespawnInfos() {
		return                      respawnInfos;
	}

	/**
	 * Sets the mapBases. 
	 *
	 * @param mapBases the mapBases to set
	 */
	public void setMapBases(List<MapBaseDTO> mapBases) {
		this.mapBases =                  mapBases;
	}

	/**
	 * Sets the respawnInfos. 
	 *
	 * @param respawnInfos the respawnInfos to set
	 */
	public void setRespawnInfos(List<RespawnInfoDTO> respawnInfos) {
		this.respawnInfos = respawnInfos;
	}
}
