/*
 * Bulk game payload holding timing values and a short-to-string table. It also holds lists of
 * modules, abilities, players, tanks, messages and quests, plus statistics, channel and score
 * info, pause and gravity, a server command, sight settings, static object names, location state,
 * time left and map dimensions. Each field is nullable and set on its own; nothing requires any
 * one to be filled. Of the 27 fields, 22 carry an @Member id with a declared type. gameStartTime,
 * initialStep, initialTime, stringTable and selectedAmmoSubtype have no @Member. The ids in use
 * run from 1 to 28 in no field order, leaving 6, 7, 9, 20, 21 and 24 unassigned.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.bean.chat.Message;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.statistic.PVPDeathMatchStatistic;
import com.talbevan.tank.common.net.bean.quests.QuestInfo;
import com.talbevan.tank.common.net.bean.quests.QuestTargetPosition;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.GravityType;
import com.talbevan.tank.common.types.LocationState;

import java.util.List;
import java.util.Map;

@Protocol(version = ProtocolVersion.START)
@Entity
public class ExtendedTankGameResponse {
    /**
     * gameStartTime, initialStep and initialTime are boxed and unannotated, so each reads null
     * until its setter is called.
     */
    protected Long gameStartTime;
    protected Integer initialStep;
    protected Long initialTime;
    /**
     * Short keys allow at most 65536 distinct entries, from -32768 to 32767. setStringTable stores
     * the given map reference rather than a copy.
     */
    protected Map<Short, String> stringTable;
    @Member(id = 22, type = ModuleInfoDTO.class)
    protected List<ModuleInfoDTO> moduleInfoDTOs;
    @Member(id = 11, type = AbilityInfo.class)
    protected List<AbilityInfo> abilityInfos;
    @Member(id = 12, type = InformationMessage.class)
    protected List<InformationMessage> informationMessages;
    @Member(id = 17, type = SystemMessage.class)
    protected List<SystemMessage> systemMessageList;
    @Member(id = 8, type = PlayerInfo.class)
    protected List<PlayerInfo> playerInfos;
    @Member(id = 27, type = PlayerInfoTank.class)
    protected List<PlayerInfoTank> playerTankInfos;
    @Member(id = 26, type = TankModuleInfoDTO.class)
    protected List<TankModuleInfoDTO> tankModuleInfoDTOs;
    @Member(id = 1, type = Message.class)
    protected List<Message> listMessage;
    @Member(id = 3, type = QuestInfo.class)
    protected List<QuestInfo> questInfos;
    /**
     * Single objects rather than lists from here to autoSightProperties, apart from the earlier
     * list fields; each may be null.
     */
    @Member(id = 4, type = QuestTargetPosition.class)
    protected QuestTargetPosition questTargetPosition;
    @Member(id = 5, type = PVPDeathMatchStatistic.class)
    protected PVPDeathMatchStatistic pvpDeathMatchStatistic;
    @Member(id = 16, type = ChannelInfo.class)
    protected ChannelInfo channelInfo;
    @Member(id = 15, type = ScoreInfo.class)
    protected ScoreInfo scoreInfo;
    /**
     * Boxed Boolean declared with Boolean.class, so it has three states: true, false, or null when
     * not set.
     */
    @Member(id = 14, type = Boolean.class)
    protected Boolean paused;
    @Member(id = 13, type = GravityType.class)
    protected GravityType gravityType;
    @Member(id = 19, type = ServerCommand.class)
    protected ServerCommand serverCommand;
    @Member(id = 18, type = AutoSightProperties.class)
    protected AutoSightProperties autoSightProperties;
    @Member(id = 25, type = String.class)
    protected List<String> staticGObjects;
    @Member(id = 23, type = ModuleStateDTO.class)
    protected List<ModuleStateDTO> moduleStateDTOs;
    protected Integer selectedAmmoSubtype;
    @Member(id = 2, type = LocationState.class)
    protected LocationState state;
    /**
     * Boxed Long under id 10; null means the value was never set, which is distinct from zero time
     * left.
     */
    @Member(id = 10, type = Long.class)
    protected Long leftTimeLocation;
    @Member(id = 28, type = Vector3d.class)
    protected Vector3d mapDimensions;
    
    /**
     * Getters return the stored references directly. Mutating a returned list or map changes this
     * response's content.
     */
    public List<AbilityInfo> getAbilityInfos() {
        return abilityInfos;
    }
    
    public AutoSightProperties getAutoSightProperties() {
        return autoSightProperties;
    }
    
    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
    
    public Long getGameStartTime() {
        return gameStartTime;
    }
    
    public GravityType getGravityType() {
        return gravityType;
    }
    
    public List<InformationMessage> getInformationMessages() {
        return informationMessages;
    }
    
    public Integer getInitialStep() {
        return initialStep;
    }
    
    public Long getInitialTime() {
        return initialTime;
    }
    
    public Long getLeftTimeLocation() {
        return leftTimeLocation;
    }
    
    public List<Message> getListMessage() {
        return listMessage;
    }
    
    public Vector3d getMapDimensions() {
        return mapDimensions;
    }
    
    public List<ModuleInfoDTO> getModuleInfoDTOs() {
        return moduleInfoDTOs;
    }
    
    public List<ModuleStateDTO> getModuleStateDTOs() {
        return moduleStateDTOs;
    }
    
    /**
     * Returns the boxed value; using a null result in a condition throws NullPointerException.
     */
    public Boolean getPaused() {
        return paused;
    }
    
    public List<PlayerInfo> getPlayerInfos() {
        return playerInfos;
    }
    
    public List<PlayerInfoTank> getPlayerTankInfos() {
        return playerTankInfos;
    }
    
    public PVPDeathMatchStatistic getPvpDeathMatchStatistic() {
        return pvpDeathMatchStatistic;
    }
    
    public List<QuestInfo> getQuestInfos() {
        return questInfos;
    }
    
    public QuestTargetPosition getQuestTargetPosition() {
        return questTargetPosition;
    }
    
    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }
    
    public Integer getSelectedAmmoSubtype() {
        return selectedAmmoSubtype;
    }
    
    public ServerCommand getServerCommand() {
        return serverCommand;
    }
    
    public LocationState getState() {
        return state;
    }
    
    public List<String> getStaticGObjects() {
        return staticGObjects;
    }
    
    public Map<Short, String> getStringTable() {
        return stringTable;
    }
    
    public List<SystemMessage> getSystemMessageList() {
        return systemMessageList;
    }
    
    public List<TankModuleInfoDTO> getTankModuleInfoDTOs() {
        return tankModuleInfoDTOs;
    }
    
    /**
     * Setters store the passed reference as is, so after a call the caller and this response share
     * the same list or object.
     */
    public void setAbilityInfos(List<AbilityInfo> abilityInfos) {
        this.abilityInfos = abilityInfos;
    }
    
    public void setAutoSightProperties(AutoSightProperties autoSightProperties) {
        this.autoSightProperties = autoSightProperties;
    }
    
    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }
    
    public void setGameStartTime(Long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }
    
    public void setGravityType(GravityType gravityType) {
        this.gravityType = gravityType;
    }
    
    public void setInformationMessages(List<InformationMessage> informationMessages) {
        this.informationMessages = informationMessages;
    }
    
    public void setInitialStep(Integer initialStep) {
        this.initialStep = initialStep;
    }
    
    public void setInitialTime(Long initialTime) {
        this.initialTime = initialTime;
    }
    
    public void setLeftTimeLocation(Long leftTimeLocation) {
        this.leftTimeLocation = leftTimeLocation;
    }
    
    public void setListMessage(List<Message> listMessage) {
        this.listMessage = listMessage;
    }
    
    public void setMapDimensions(Vector3d mapDimensions) {
        this.mapDimensions = mapDimensions;
    }
    
    public void setModuleInfoDTOs(List<ModuleInfoDTO> moduleInfoDTOs) {
        this.moduleInfoDTOs = moduleInfoDTOs;
    }
    
    public void setModuleStateDTOs(List<ModuleStateDTO> moduleStateDTOs) {
        this.moduleStateDTOs = moduleStateDTOs;
    }
    
    public void setPaused(Boolean paused) {
        this.paused = paused;
    }
    
    public void setPlayerInfos(List<PlayerInfo> playerInfos) {
        this.playerInfos = playerInfos;
    }
    
    public void setPlayerTankInfos(List<PlayerInfoTank> playerTankInfos) {
        this.playerTankInfos = playerTankInfos;
    }
    
    public void setPvpDeathMatchStatistic(PVPDeathMatchStatistic pvpDeathMatchStatistic) {
        this.pvpDeathMatchStatistic = pvpDeathMatchStatistic;
    }
    
    public void setQuestInfos(List<QuestInfo> questInfos) {
        this.questInfos = questInfos;
    }
    
    public void setQuestTargetPosition(QuestTargetPosition questTargetPosition) {
        this.questTargetPosition = questTargetPosition;
    }
    
    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }
    
    public void setSelectedAmmoSubtype(Integer selectedAmmoSubtype) {
        this.selectedAmmoSubtype = selectedAmmoSubtype;
    }
    
    public void setServerCommand(ServerCommand serverCommand) {
        this.serverCommand = serverCommand;
    }
    
    public void setState(LocationState state) {
        this.state = state;
    }
    
    public void setStaticGObjects(List<String> staticGObjects) {
        this.staticGObjects = staticGObjects;
    }
    
    /**
     * Stores the caller's map without copying; later changes to that map show through
     * getStringTable.
     */
    public void setStringTable(Map<Short, String> stringTable) {
        this.stringTable = stringTable;
    }
    
    public void setSystemMessageList(List<SystemMessage> systemMessageList) {
        this.systemMessageList = systemMessageList;
    }
    
    public void setTankModuleInfoDTOs(List<TankModuleInfoDTO> tankModuleInfoDTOs) {
        this.tankModuleInfoDTOs = tankModuleInfoDTOs;
    }
}
