/*
 * Carries one game-state response. The physics response, own tank, tank list, server tact, client
 * request index and the two time values are plain fields. Every other section (messages, player
 * and module info, map data, quests, scores and more) lives in one ExtendedTankGameResponse
 * reached only through extended(). That holder is made on first use by any of those accessors,
 * whether reading or writing, and is then shared by all of them. The versioned subclasses build on
 * this class for later protocol levels, overriding the message list and kill statistic accessors.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Entity(id = 6)
@Protocol(version = ProtocolVersion.START)
@Setter
@Getter
public class TankGameResponse implements ResponseAdapter{
    @Member(id = 3, type = PhysResponse.class)
    private PhysResponse physResponse;
    @Member(id = 4, type = TankDTO.class)
    private TankDTO ownTank;
    /**
     * getGameMovingObjects returns this same list, not a copy.
     */
    @Member(id = 2, type = TankDTO.class)
    private List<TankDTO> tanks;
    @Member(id = 5, type = long.class)
    private int serverLastTact;
    /**
     * Holds every optional section and stays null until extended() first runs; the plain fields
     * above never go through it.
     */
    @Member(id = 1, type = ExtendedTankGameResponse.class)
    private ExtendedTankGameResponse extended;

    @Member(id = 6, type = int.class)
    private int clientRequestIndex;
    @Member(id = 7, type = int.class)
    private int requestSentTime;
    @Member(id = 8, type = long.class)
    private int serverTime;

    /**
     * Returns the one holder, creating it on the first call. A getter such as getPaused() also
     * creates it, so merely reading an optional section leaves extended non-null with all its
     * sections still unset.
     */
    private ExtendedTankGameResponse extended() {
        if (extended == null) extended = new ExtendedTankGameResponse();
        return extended;
    }

    /**
     * This raw unchecked cast returns the tanks list itself. It is null when tanks is null, and
     * any change made through it also changes tanks.
     */
    public List<GameMovingObject> getGameMovingObjects() {
        return (List)tanks;
    }

    /**
     * Returns the same object as getOwnTank, typed as GameMovingObject.
     */
    public GameMovingObject getMyShip() {
        return ownTank;
    }

    public List<String> getStaticGObjects() {
        return extended().staticGObjects;
    }

    public void setStaticGObjects(List<String> staticGObjects) {
        extended().staticGObjects = staticGObjects;

    }

    /**
     * Subclasses from TankGameResponse_V11 on override this pair to use their own list, so the
     * holder's list is unused there.
     */
    public List<Message> getListMessage() {
        return extended().listMessage;
    }

    public void setListMessage(List<Message> listMessage) {
        extended().listMessage = listMessage;
    }

    public List<InformationMessage> getInformationMessages() {
        return extended().informationMessages;
    }

    public void setInformationMessages(List<InformationMessage> informationMessages) {
        extended().informationMessages = informationMessages;
    }

    /**
     * Starts an ArrayList on the first add, so callers need not set a list beforehand. If a list
     * was set with setInformationMessages, items are appended to that list instead.
     */
    public void addInformationMessage(InformationMessage e) {
        if (extended().informationMessages == null) extended().informationMessages = new ArrayList<>();
        extended().informationMessages.add(e);
    }

    /**
     * Implements ResponseAdapter and stores the primitive value in the holder, while
     * getLeftTimeLocation hands it back as a Long.
     */
    @Override
    public void setLeftTimeLocation(long leftTimeLocation) {
        extended().leftTimeLocation = leftTimeLocation;
    }

    public Long getLeftTimeLocation() {
        return extended().leftTimeLocation;
    }

    public LocationState getState() {
        return extended().state;
    }

    public void setState(LocationState state) {
        extended().state = state;
    }

    public List<PlayerInfo> getPlayerInfos() {
        return extended().playerInfos;
    }

    @Override
    public void setPlayerInfos(List<PlayerInfo> playerInfos) {
        extended().playerInfos = playerInfos;
    }

    public List<PlayerInfoTank> getPlayerTankInfos() {
        return extended().playerTankInfos;
    }

    public void setPlayerTankInfos(List<PlayerInfoTank> playerTankInfos) {
        extended().playerTankInfos = playerTankInfos;
    }

    /**
     * getTankModuleInfoDTOs keeps a separate list in the holder, so setting one does not fill the
     * other.
     */
    @Override
    public List<ModuleInfoDTO> getModuleInfoDTOs() {
        return extended().moduleInfoDTOs;
    }

    @Override
    public void setModuleInfoDTOs(List<ModuleInfoDTO> moduleInfoDTOs) {
        extended().moduleInfoDTOs = moduleInfoDTOs;

    }

    public List<TankModuleInfoDTO> getTankModuleInfoDTOs() {
        return extended().tankModuleInfoDTOs;
    }

    public void setTankModuleInfoDTOs(List<TankModuleInfoDTO> tankModuleInfoDTOs) {
        extended().tankModuleInfoDTOs = tankModuleInfoDTOs;
    }

    public ServerCommand getServerCommand() {
        return extended().serverCommand;
    }

    public void setServerCommand(ServerCommand serverCommand) {
        extended().serverCommand = serverCommand;
    }

    /**
     * Returned as stored, so a caller can change the map in place.
     */
    public Map<Short, String> getStringTable() {
        return extended().stringTable;
    }

    public void setStringTable(Map<Short, String> stringTable) {
        extended().stringTable = stringTable;
    }

    public Vector3d getMapDimensions() {
        return extended().mapDimensions;
    }

    public void setMapDimensions(Vector3d mapDimensions) {
        extended().mapDimensions = mapDimensions;
    }

    public Integer getSelectedAmmoSubtype() {
        return extended().selectedAmmoSubtype;
    }

    public void setSelectedAmmoSubtype(Integer selectedAmmoSubtype) {
        extended().selectedAmmoSubtype = selectedAmmoSubtype;
    }

    @Override
    public void setChannelInfo(ChannelInfo channelInfo) {
        extended().channelInfo=channelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return extended().channelInfo;
    }

    @Override
    public void setAbilityInfos(List<AbilityInfo> abilityInfos) {
        extended().abilityInfos=abilityInfos;
    }

    public List<AbilityInfo> getAbilityInfos() {
        return extended().abilityInfos;
    }

    /**
     * Empty at this protocol level, so a kill statistic list passed here is dropped;
     * TankGameResponse_V22 overrides it to keep the list.
     */
    @Override
    public void setKillStatisticList(List<KillStatistic> killStatisticList) {
    }

    public void setInitialTime(Long initialTime) {
        extended().initialTime = initialTime;
    }

    public Long getInitialTime() {
        return extended().initialTime;
    }

    public void setInitialStep(Integer initialStep) {
        extended().initialStep = initialStep;
    }

    public Integer getInitialStep() {
        return extended().initialStep;
    }

    public Boolean getPaused() {
        return extended().paused;
    }

    public void setPaused(Boolean paused) {
        extended().paused = paused;
    }

    public GravityType getGravityType() {
        return extended().gravityType;
    }

    public void setGravityType(GravityType gravityType) {
        extended().gravityType = gravityType;
    }

    public QuestTargetPosition getQuestTargetPosition() {
        return extended().questTargetPosition;
    }

    public void setQuestTargetPosition(QuestTargetPosition questTargetPosition) {
        extended().questTargetPosition = questTargetPosition;
    }

    public void setGameStartTime(Long gameStartTime) {
        extended().gameStartTime = gameStartTime;
    }

    public Long getGameStartTime() {
        return extended().gameStartTime;
    }

    public ScoreInfo getScoreInfo() {
        return extended().scoreInfo;
    }

    public PVPDeathMatchStatistic getPvpDeathMatchStatistic() {
        return extended().pvpDeathMatchStatistic;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        extended().scoreInfo = scoreInfo;
    }

    public void setPvpDeathMatchStatistic(PVPDeathMatchStatistic pvpDeathMatchStatistic) {
        extended().pvpDeathMatchStatistic = pvpDeathMatchStatistic;
    }

    public void setModuleStateDTOs(List<ModuleStateDTO> moduleStateDTOs) {
        extended().moduleStateDTOs = moduleStateDTOs;
    }

    public List<ModuleStateDTO> getModuleStateDTOs() {
        return extended().moduleStateDTOs;
    }

    public void setSystemMessageList(List<SystemMessage> systemMessageList) {
        extended().systemMessageList = systemMessageList;
    }

    public List<SystemMessage> getSystemMessageList() {
        return extended().systemMessageList;
    }

    /**
     * Same lazy start as addInformationMessage: the first add creates an ArrayList, and later adds
     * append to whatever list is present.
     */
    public void addSystemMessage(SystemMessage e) {
        if (extended().systemMessageList == null) extended().systemMessageList = new ArrayList<>();
        extended().systemMessageList.add(e);
    }


    /**
     * Prints only the three direct fields and never calls extended(), so logging a response does
     * not create the optional holder.
     */
    @Override
    public String toString() {
        return "TankGameResponse{" +
                "physResponse=" + physResponse +
                ", ownTank=" + ownTank +
                ", tanks=" + tanks +
                '}';
    }

    public List<QuestInfo> getQuestInfos() {
        return extended().questInfos;
    }

    public void setQuestInfos(List<QuestInfo> questInfos) {
        extended().questInfos = questInfos;
    }

    /**
     * Typed view of the same list that getGameMovingObjects exposes.
     */
    public List<TankDTO> getTanks() {
        return tanks;
    }

    public void setTanks(List<TankDTO> tanks) {
        this.tanks = tanks;
    }

    public int getServerLastTact() {
        return serverLastTact;
    }

    public void setServerLastTact(int serverLastTact) {
        this.serverLastTact = serverLastTact;
    }

    public TankDTO getOwnTank() {
        return ownTank;
    }

    /**
     * The value set here is also what getMyShip returns.
     */
    public void setOwnTank(TankDTO ownTank) {
        this.ownTank = ownTank;
    }

    public PhysResponse getPhysResponse() {
        return physResponse;
    }

    public void setPhysResponse(PhysResponse physResponse) {
        this.physResponse = physResponse;
    }
}
