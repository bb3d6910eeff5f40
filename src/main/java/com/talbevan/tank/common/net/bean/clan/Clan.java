/*
 * Describes a clan as seen by one client: its id, name, tag and alias, that client's role and
 * owner flag, a rank map and permission and timer values. It is sent as JSON under short keys.
 * Jackson reads and writes fields directly, so the keys on the fields are the wire names and the
 * accessors play no part. Several values are boxed types, so each can also be null besides true,
 * false or a number.
 */
package com.talbevan.tank.common.net.bean.clan;

import com.talbevan.tank.common.net.bean.ResponseInterface;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON keys are skipped, so a payload carrying extra keys still deserializes.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Clan implements ResponseInterface {

    /**
     * Jackson writes these constants by name, so renaming one changes the JSON.
     */
    public enum MemberRole {
        CLAN_MEMBER, CLAN_OFFICER, CLAN_OWNER
    }

    @JsonProperty("cid")
    private long clanId;

    @JsonProperty("a")
    private String aliase;

    @JsonProperty("mr")
    private MemberRole memberRole;

    @JsonProperty("c")
    private long clientID;

    @JsonProperty("n")
    private String name;

    @JsonProperty("t")
    private String tag;

    @JsonProperty("o")
    private boolean owner;

    /**
     * Holds an Integer value for each ClanRank; the setter and the constructor store the given map
     * itself, not a copy.
     */
    @JsonProperty("crm")
    private Map<ClanRank, Integer> clanRankMap;

    @JsonProperty("mcrid")
    private int changeRankID;

    @JsonProperty("csi")
    private Boolean canSendInvites;

    @JsonProperty("rre")
    private Boolean removedRequestExist;

    @JsonProperty("canrm")
    private Boolean canRemoveMember;

    /**
     * Boxed, so null stays distinct from a remaining time of zero.
     */
    @JsonProperty("crlt")
    private Long clanRemoveLeftTime;

    public Clan() {
    }

    public long getClanId() {
        return clanId;
    }

    public String getAliase() {
        return aliase;
    }

    public MemberRole getMemberRole() {
        return memberRole;
    }

    public Boolean getCanRemoveMember() {
        return canRemoveMember;
    }

    public Boolean getCanSendInvites() {
        return canSendInvites;
    }

    public int getChangeRankID() {
        return changeRankID;
    }

    public Map<ClanRank, Integer> getClanRankMap() {
        return clanRankMap;
    }

    public Long getClanRemoveLeftTime() {
        return clanRemoveLeftTime;
    }

    public long getClientID() {
        return clientID;
    }

    public String getName() {
        return name;
    }

    public Boolean getRemovedRequestExist() {
        return removedRequestExist;
    }

    public String getTag() {
        return tag;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setCanRemoveMember(Boolean canRemoveMember) {
        this.canRemoveMember = canRemoveMember;
    }

    public void setCanSendInvites(Boolean canSendInvites) {
        this.canSendInvites = canSendInvites;
    }

    public void setChangeRankID(int changeRankID) {
        this.changeRankID = changeRankID;
    }

    public void setClanRankMap(Map<ClanRank, Integer> clanRankMap) {
        this.clanRankMap = clanRankMap;
    }

    public void setClanRemoveLeftTime(Long clanRemoveLeftTime) {
        this.clanRemoveLeftTime = clanRemoveLeftTime;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setRemovedRequestExist(Boolean removedRequestExist) {
        this.removedRequestExist = removedRequestExist;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Sets only clientID, name, tag and the rank map, so clanId stays 0, owner false and
     * memberRole and the boxed flags null; the caller's map is kept by reference, so later changes
     * to it show through.
     */
    public Clan(long clientID, String name, String tag, Map<ClanRank, Integer> clanRankMap) {
        this.clientID = clientID;
        this.name = name;
        this.tag = tag;
        this.clanRankMap = clanRankMap;
    }
}
