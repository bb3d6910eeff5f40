package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

/**
 * Tank response. 
 *
 */
@Protocol(version = ProtocolVersion.V_23)
public class TankAsyncResponseDTO_V23 extends TankAsyncResponseDTO_V5 {

	private List<DestinyStateDTO>        destinyStates;
	private List<ModuleStateChangeDTO>   moduleStateChanges;

	/**
	 * Gets the destinyStates. 
	 *
	 * @return the destinyStates
	 */
	public List<DestinyStateDTO> getDestinyStates() {
		return                   destinyStates;
	}
	
	/**
	 * Gets the moduleStateChanges. 
	 *
	 * @return the moduleStateChanges
	 */
	public List<ModuleStateChangeDTO> getModuleStateChanges() {
		return                            moduleStateChanges;
	}
	
	/**
	 * Sets the destinyStates. 
	 *
	 * @param destinyStates the destinyStates to set
	 */
	public void setDestinyStates(List<DestinyStateDTO> destinyStates) {
		this.destinyStates =                           destinyStates;
	}
	
	/**
	 * Sets the moduleStateChanges. 
	 *
	 * @param moduleStateChanges the moduleStateChanges to set
	 */
	public void setModuleStateChanges(List<ModuleStateChangeDTO> moduleStateChanges) {
		this.moduleStateChanges = moduleStateChanges;
	}
}
