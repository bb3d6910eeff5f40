/*
 * Carries one request as a bean whose fields each have a @Member id and type: a request index and
 * send time, a message with receiver and team-only flag, used abilities, a server tact value, a
 * player-list flag and a mute vote id. Getters and setters only store and return values, and
 * toString shows just message, receiverId and usedAbilities.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.bean.game.shoot.UsedAbilities;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Entity(id = 1)
@Protocol(version = ProtocolVersion.START)
public class GameRequest {

    protected static final byte MAX_ID = 64;

    /**
     * Ids 1 to 9 are each used once and are not in field order; the next unused id is 10.
     */
    @Member(id = 5, type = Integer.class)
    private Integer clientRequestIndex;
    @Member(id = 8, type = Boolean.class)
    private Boolean getPlayers;
    @Member(id = 1, type = String.class)
    protected String message;
    @Member(id = 2, type = Long.class)
    protected Long receiverId;
    /**
     * requestSentTime is a primitive int, so an unset request reports 0 rather than null, unlike
     * the boxed fields around it.
     */
    @Member(id = 7, type = int.class)
    private int requestSentTime;
    @Member(id = 6, type = Long.class)
    private Integer serverLastTact;
    @Member(id = 4, type = UsedAbilities.class)
    private List<UsedAbilities> usedAbilities;
    @Member(id = 9, type = Long.class)
    private Long voteMuteClientID;
    /**
     * teamOnly starts true, so a new request reports isTeamOnly() as true until setTeamOnly(false)
     * is called; the other fields start as null or 0.
     */
    @Member(id = 3, type = boolean.class)
    protected boolean teamOnly = true;

    public Integer getClientRequestIndex() {
        return clientRequestIndex;
    }

    /**
     * Returns a Boolean that is null until set, so unboxing it directly throws
     * NullPointerException.
     */
    public Boolean getGetPlayers() {
        return getPlayers;
    }

    public String getMessage() {
        return message;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public int getRequestSentTime() {
        return requestSentTime;
    }

    public Integer getServerLastTact() {
        return serverLastTact;
    }

    public List<UsedAbilities> getUsedAbilities() {
        return usedAbilities;
    }

    public Long getVoteMuteClientID() {
        return voteMuteClientID;
    }

    public boolean isTeamOnly() {
        return teamOnly;
    }

    public void setClientRequestIndex(Integer clientRequestIndex) {
        this.clientRequestIndex = clientRequestIndex;
    }

    public void setGetPlayers(Boolean getPlayers) {
        this.getPlayers = getPlayers;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public void setRequestSentTime(int requestSentTime) {
        this.requestSentTime = requestSentTime;
    }

    public void setServerLastTact(Integer serverLastTact) {
        this.serverLastTact = serverLastTact;
    }

    public void setTeamOnly(boolean teamOnly) {
        this.teamOnly = teamOnly;
    }

    public void setUsedAbilities(List<UsedAbilities> usedAbilities) {
        this.usedAbilities = usedAbilities;
    }

    public void setVoteMuteClientID(Long voteMuteClientID) {
        this.voteMuteClientID = voteMuteClientID;
    }

    @Override
    public String toString() {
        return "GameRequest{" +
                "message='" + message + '\'' +
                ", receiverId=" + receiverId +
                ", usedAbilities=" + usedAbilities +
                '}';
    }
}
