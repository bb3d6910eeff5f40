/*
 * Bundles the data of a loading response under protocol V_34: own tank id, step time, map size,
 * tanks, ammo, players, kill statistics, obstacles, timings, modules, abilities, battle results
 * and tutorial messages. The class extends nothing, so the accessors marked Override implement
 * ResponseAdapter, and the remaining accessors belong to this class alone. Every list and map is
 * held by reference as passed in. Each field stays null or zero until its setter is called.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.LocationState;

import java.util.List;
import java.util.Map;

@Protocol(version = ProtocolVersion.V_34)
public class LoadingResponse implements ResponseAdapter {
	/**
	 * ownTankId, lastClientStep and selectedAmmoSubtype are primitive ints and stepTime is a
	 * float, so an unset value reads as 0 rather than null.
	 */
	private int ownTankId;
	private float stepTime;
	private Vector3d mapDimensions;
	private int lastClientStep;
	/**
	 * The keys are boxed Short, so a lookup must pass a Short; an Integer key with the same
	 * numeric value is not equal to it and finds nothing.
	 */
	private Map<Short, String> stringTable;
	/**
	 * Lists are stored and returned as the same object, so a caller that changes a returned list
	 * changes this response too.
	 */
	private List<TankDTO> tanks;
	private List<CannonBallInfo> ammo;
	/**
	 * The protected fields (killStatisticList, channelInfo, locationState, battleResults and
	 * tutorMessages) are open to subclasses and same-package code, which can read or replace them
	 * without the setters.
	 */
	protected List<KillStatistic> killStatisticList;
	private List<PlayerInfo> playerInfos;
	private String staticObstacles;
	/**
	 * The time values here are bare longs; nothing in this class converts or checks them, and each
	 * reads 0 until it is set.
	 */
	private long initialTime;
	private long serverTime;
	protected ChannelInfo channelInfo;
	private long leftTimeLocation;
	protected LocationState locationState;
	private long gameStartTime;
	private AutoSightProperties autoSightProperties;
	private PhysResponse physResponse;
	private List<ModuleInfoDTO> moduleInfoDTOs;
	private List<AbilityInfo> abilityInfos;
	protected BattleResultResponse battleResults;
	/**
	 * Has the same name-to-id shape as the map that LoadingRequest carries.
	 */
	private Map<String, Integer> receiverIdByName;
	protected List<InformationMessage> tutorMessages;
	private int selectedAmmoSubtype;

	public List<AbilityInfo> getAbilityInfos() {
		return abilityInfos;
	}

	public List<CannonBallInfo> getAmmo() {
		return ammo;
	}

	public AutoSightProperties getAutoSightProperties() {
		return autoSightProperties;
	}

	public BattleResultResponse getBattleResults() {
		return battleResults;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public long getGameStartTime() {
		return gameStartTime;
	}

	public long getInitialTime() {
		return initialTime;
	}

	public List<KillStatistic> getKillStatisticList() {
		return killStatisticList;
	}

	public int getLastClientStep() {
		return lastClientStep;
	}

	public long getLeftTimeLocation() {
		return leftTimeLocation;
	}

	public LocationState getLocationState() {
		return locationState;
	}

	public Vector3d getMapDimensions() {
		return mapDimensions;
	}

	@Override
	public List<ModuleInfoDTO> getModuleInfoDTOs() {
		return moduleInfoDTOs;
	}

	public int getOwnTankId() {
		return ownTankId;
	}

	public PhysResponse getPhysResponse() {
		return physResponse;
	}

	public List<PlayerInfo> getPlayerInfos() {
		return playerInfos;
	}

	public Map<String, Integer> getReceiverIdByName() {
		return receiverIdByName;
	}

	public int getSelectedAmmoSubtype() {
		return selectedAmmoSubtype;
	}

	public long getServerTime() {
		return serverTime;
	}

	public String getStaticObstacles() {
		return staticObstacles;
	}

	public float getStepTime() {
		return stepTime;
	}

	public Map<Short, String> getStringTable() {
		return stringTable;
	}

	public List<TankDTO> getTanks() {
		return tanks;
	}

	public List<InformationMessage> getTutorMessages() {
		return tutorMessages;
	}

	@Override
	public void setAbilityInfos(List<AbilityInfo> abilityInfos) {
		this.abilityInfos = abilityInfos;
	}

	public void setAmmo(List<CannonBallInfo> ammo) {
		this.ammo = ammo;
	}

	public void setAutoSightProperties(AutoSightProperties autoSightProperties) {
		this.autoSightProperties = autoSightProperties;
	}

	public void setBattleResults(BattleResultResponse battleResults) {
		this.battleResults = battleResults;
	}

	@Override
	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}

	public void setGameStartTime(long gameStartTime) {
		this.gameStartTime = gameStartTime;
	}

	public void setInitialTime(long initialTime) {
		this.initialTime = initialTime;
	}

	@Override
	public void setKillStatisticList(List<KillStatistic> killStatisticList) {
		this.killStatisticList = killStatisticList;
	}

	public void setLastClientStep(int lastClientStep) {
		this.lastClientStep = lastClientStep;
	}

	@Override
	public void setLeftTimeLocation(long leftTimeLocation) {
		this.leftTimeLocation = leftTimeLocation;
	}

	public void setLocationState(LocationState locationState) {
		this.locationState = locationState;
	}

	public void setMapDimensions(Vector3d mapDimensions) {
		this.mapDimensions = mapDimensions;
	}

	@Override
	public void setModuleInfoDTOs(List<ModuleInfoDTO> moduleInfoDTOs) {
		this.moduleInfoDTOs = moduleInfoDTOs;
	}

	public void setOwnTankId(int ownTankId) {
		this.ownTankId = ownTankId;
	}

	public void setPhysResponse(PhysResponse physResponse) {
		this.physResponse = physResponse;
	}

	@Override
	public void setPlayerInfos(List<PlayerInfo> playerInfos) {
		this.playerInfos = playerInfos;
	}

	public void setReceiverIdByName(Map<String, Integer> receiverIdByName) {
		this.receiverIdByName = receiverIdByName;
	}

	public void setSelectedAmmoSubtype(int selectedAmmoSubtype) {
		this.selectedAmmoSubtype = selectedAmmoSubtype;
	}

	/**
	 * The parameter is named differently from the field, but the value is stored as serverTime and
	 * read back by getServerTime.
	 */
	public void setServerTime(long receivingTime) {
		this.serverTime = receivingTime;
	}

	public void setStaticObstacles(String staticObstacles) {
		this.staticObstacles = staticObstacles;
	}

	public void setStepTime(float stepTime) {
		this.stepTime = stepTime;
	}

	public void setStringTable(Map<Short, String> stringTable) {
		this.stringTable = stringTable;
	}

	public void setTanks(List<TankDTO> tanks) {
		this.tanks = tanks;
	}

	public void setTutorMessages(List<InformationMessage> tutorMessages) {
		this.tutorMessages = tutorMessages;
	}
}
