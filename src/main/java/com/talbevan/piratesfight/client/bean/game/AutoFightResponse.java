/*
 * Carries an auto-fight result read from an afr element by Simple XML: a location id, three
 * counts, an optional status, side, wait flags and limit, map texts, lists of player infos,
 * commands and quests, and a host string. The accessors only store and return fields, so any check
 * on these values happens in the framework or in callers. The list getters return the stored list
 * itself, so a caller's changes reach this object.
 */
package com.talbevan.piratesfight.client.bean.game;

import com.talbevan.tank.common.net.bean.game.AutoFightCommand;
import com.talbevan.tank.common.net.bean.game.AutoFightPlayerInfo;
import com.talbevan.tank.common.net.bean.game.AutoFightQuest;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.types.AutoFightResponseStatus;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "afr")
public class AutoFightResponse {

    /**
     * id, l, m and h are the only required attributes; an afr element missing any of them is
     * rejected when read.
     */
    @Attribute(name = "id", required = true)
    protected long baseLocationID;

    /**
     * Optional attributes left out of the XML keep their Java defaults, so status, gameSide and
     * the wrapper fields below read as null, not as false or zero.
     */
    @Attribute(name = "st", required = false)
    protected AutoFightResponseStatus status;

    @Attribute(name = "s", required = false)
    protected GameSide gameSide;

    /**
     * The three counts are primitives, so they are always written and can never be null, unlike
     * the optional Boolean and Long fields.
     */
    @Attribute(name = "l", required = true)
    protected int lightNumber;

    @Attribute(name = "m", required = true)
    protected int middleNumber;

    @Attribute(name = "h", required = true)
    protected int hardNumber;

    /**
     * Boolean rather than boolean, so a missing x attribute stays null and can be told apart from
     * an explicit false; the same holds for t and mwt.
     */
    @Attribute(name = "x", required = false)
    protected Boolean stopWaiting;

    @Attribute(name = "t", required = false)
    protected Boolean timeout;

    @Attribute(name = "mwt", required = false)
    protected Long maxWaitingTime;

    /**
     * Player infos sit inside a ps wrapper element with one p child per entry; with no ps element
     * the field stays null, so callers need a null check before iterating.
     */
    @ElementList(name = "ps", type = AutoFightPlayerInfo.class, entry = "p", required = false)
    protected List<AutoFightPlayerInfo> autoFightPlayerInfos;

    @Attribute(name = "mapTitle", required = false)
    protected String mapTitle;

    @Attribute(name = "mapDesc", required = false)
    protected String mapDesc;

    /**
     * commands1 and commands2 use the same entry name but separate wrapper elements, so the two
     * lists are read independently and either may be null.
     */
    @ElementList(name = "commands1", type = AutoFightCommand.class, entry = "command", required = false)
    protected List<AutoFightCommand> commands1;

    @ElementList(name = "commands2", type = AutoFightCommand.class, entry = "command", required = false)
    protected List<AutoFightCommand> commands2;

    /**
     * Unlike the other fields this one is private, so subclasses reach it only through getQuests
     * and setQuests.
     */
    @ElementList(name = "quests", type = AutoFightQuest.class, entry = "quest", required = false)
    private List<AutoFightQuest> quests;

    @Attribute(name="host",required = false)
    protected String host;

    public List<AutoFightPlayerInfo> getAutoFightPlayerInfos() {
        return autoFightPlayerInfos;
    }

    public long getBaseLocationID() {
        return baseLocationID;
    }

    public List<AutoFightCommand> getCommands1() {
        return commands1;
    }

    public List<AutoFightCommand> getCommands2() {
        return commands2;
    }

    public GameSide getGameSide() {
        return gameSide;
    }

    public int getHardNumber() {
        return hardNumber;
    }

    public String getHost() {
        return host;
    }

    public int getLightNumber() {
        return lightNumber;
    }

    public String getMapDesc() {
        return mapDesc;
    }

    public String getMapTitle() {
        return mapTitle;
    }

    public Long getMaxWaitingTime() {
        return maxWaitingTime;
    }

    public int getMiddleNumber() {
        return middleNumber;
    }

    public List<AutoFightQuest> getQuests() {
        return quests;
    }

    public AutoFightResponseStatus getStatus() {
        return status;
    }

    public Boolean getStopWaiting() {
        return stopWaiting;
    }

    public Boolean getTimeout() {
        return timeout;
    }

    public void setAutoFightPlayerInfos(List<AutoFightPlayerInfo> autoFightPlayerInfos) {
        this.autoFightPlayerInfos = autoFightPlayerInfos;
    }

    public void setBaseLocationID(long baseLocationID) {
        this.baseLocationID = baseLocationID;
    }

    public void setCommands1(List<AutoFightCommand> commands1) {
        this.commands1 = commands1;
    }

    public void setCommands2(List<AutoFightCommand> commands2) {
        this.commands2 = commands2;
    }

    public void setGameSide(GameSide gameSide) {
        this.gameSide = gameSide;
    }

    public void setHardNumber(int hardNumber) {
        this.hardNumber = hardNumber;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLightNumber(int lightNumber) {
        this.lightNumber = lightNumber;
    }

    public void setMapDesc(String mapDesc) {
        this.mapDesc = mapDesc;
    }

    public void setMapTitle(String mapTitle) {
        this.mapTitle = mapTitle;
    }

    public void setMaxWaitingTime(Long maxWaitingTime) {
        this.maxWaitingTime = maxWaitingTime;
    }

    public void setMiddleNumber(int middleNumber) {
        this.middleNumber = middleNumber;
    }

    public void setQuests(List<AutoFightQuest> quests) {
        this.quests = quests;
    }

    public void setStatus(AutoFightResponseStatus status) {
        this.status = status;
    }

    public void setStopWaiting(Boolean stopWaiting) {
        this.stopWaiting = stopWaiting;
    }

    public void setTimeout(Boolean timeout) {
        this.timeout = timeout;
    }

    /**
     * Strings are printed in single quotes and nulls as the word null, so a missing mapTitle shows
     * as mapTitle='null'; lists print through their own toString.
     */
    @Override
    public String toString() {
        return "AutoFightResponse{" +
                "baseLocationID=" + baseLocationID +
                ", status=" + status +
                ", gameSide=" + gameSide +
                ", lightNumber=" + lightNumber +
                ", middleNumber=" + middleNumber +
                ", hardNumber=" + hardNumber +
                ", stopWaiting=" + stopWaiting +
                ", timeout=" + timeout +
                ", maxWaitingTime=" + maxWaitingTime +
                ", autoFightPlayerInfos=" + autoFightPlayerInfos +
                ", mapTitle='" + mapTitle + '\'' +
                ", mapDesc='" + mapDesc + '\'' +
                ", commands1=" + commands1 +
                ", commands2=" + commands2 +
                ", quests=" + quests +
                ", host='" + host + '\'' +
                '}';
    }
}
