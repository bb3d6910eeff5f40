/*
 * Gathers the possible replies to a clan action into one JSON object: a ClanResponseStatus plus
 * optional details such as invites, members, price, minimum level, hours left before removal, the
 * clan itself, a messaging flag, and a name and tag. Every field is a reference type, so a reply
 * fills only the fields it needs and the rest stay null. Jackson maps fields to the short keys
 * directly and skips keys it does not know.
 */
package com.talbevan.tank.common.net.bean.clan;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClanResponse implements JSONWebBean, ResponseInterface {

    /**
     * Outcome of the action, which stays null until setClanResponseStatus is called because no
     * constructor assigns it.
     */
    @JsonProperty("crs")
    private ClanResponseStatus clanResponseStatus;

    @JsonProperty("cinvs")
    private List<ClanInvite> clanInvites;

    @JsonProperty("cpr")
    private Integer clanPrice;

    @JsonProperty("mclvl")
    private Integer minClientLevel;

    @JsonProperty("crlh")
    private Integer clanRemoveLeftHours;

    /**
     * Uses key cms, the same key ClanRatingResponse uses for its rating units, but here the list
     * holds ClanMember entries.
     */
    @JsonProperty("cms")
    private List<ClanMember> clanMembers;

    /**
     * The nested Clan is written as a JSON object under its own short field keys.
     */
    @JsonProperty("cl")
    private Clan clan;

    @JsonProperty("cscm")
    private Boolean canSendClanMessage;

    /**
     * Name and tag use keys cn and ct here, separate from the n and t keys inside the nested Clan
     * object.
     */
    @JsonProperty("cn")
    private String name;

    @JsonProperty("ct")
    private String tag;

    /**
     * Leaves every field null; callers set the status and whichever details their reply needs.
     */
    public ClanResponse() {
    }

    public Boolean getCanSendClanMessage() {
        return canSendClanMessage;
    }

    public Clan getClan() {
        return clan;
    }

    public List<ClanInvite> getClanInvites() {
        return clanInvites;
    }

    public List<ClanMember> getClanMembers() {
        return clanMembers;
    }

    public Integer getClanPrice() {
        return clanPrice;
    }

    public Integer getClanRemoveLeftHours() {
        return clanRemoveLeftHours;
    }

    public ClanResponseStatus getClanResponseStatus() {
        return clanResponseStatus;
    }

    public Integer getMinClientLevel() {
        return minClientLevel;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setCanSendClanMessage(Boolean canSendClanMessage) {
        this.canSendClanMessage = canSendClanMessage;
    }

    public void setClan(Clan clan) {
        this.clan = clan;
    }

    public void setClanInvites(List<ClanInvite> clanInvites) {
        this.clanInvites = clanInvites;
    }

    public void setClanMembers(List<ClanMember> clanMembers) {
        this.clanMembers = clanMembers;
    }

    public void setClanPrice(Integer clanPrice) {
        this.clanPrice = clanPrice;
    }

    public void setClanRemoveLeftHours(Integer clanRemoveLeftHours) {
        this.clanRemoveLeftHours = clanRemoveLeftHours;
    }

    public void setClanResponseStatus(ClanResponseStatus clanResponseStatus) {
        this.clanResponseStatus = clanResponseStatus;
    }

    public void setMinClientLevel(Integer minClientLevel) {
        this.minClientLevel = minClientLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
