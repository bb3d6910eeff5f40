/*
 * Describes one crew member put up for auction, as exchanged in JSON: name parts, avatar, tank and
 * template IDs, position, crit group icon, whether the current bet is the user's, the coin and
 * gold prices and a step. It is an Entity and a JSONWebBean. Jackson works on the fields under
 * their short names, and the accessors play no part in the wire format. WebCrewAuctionResponse
 * holds instances in a map keyed by a Long.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.persistance.Entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewMemberAuction extends Entity implements JSONWebBean
{
    /**
     * The JSON names come only from these annotations, so the odd accessor names such as getlName
     * do not affect serialization.
     */
    @JsonProperty("fn")
    protected String fname;
    @JsonProperty("ln")
    protected String lName;
    @JsonProperty("avtr")
    protected String avatar;
    @JsonProperty("tid")
    protected long tankID;
    @JsonProperty("cmtid")
    protected long crewMemberTemplateID;
    @JsonProperty("p")
    protected String position;
    @JsonProperty("cgi")
    protected String critGroupIcon;
    /**
     * A plain boolean, so a payload without "mb" reads as false.
     */
    @JsonProperty("mb")
    protected boolean myBet;
    /**
     * The primitive price and step fields read as 0 when their keys are absent, so a 0 cannot be
     * told apart from a missing value.
     */
    @JsonProperty("cp")
    private int coinPrice;
    @JsonProperty("gp")
    private int goldPrice;
    @JsonProperty("s")
    private int step;

    public String getAvatar() {
        return avatar;
    }

    public int getCoinPrice() {
        return coinPrice;
    }

    public long getCrewMemberTemplateID() {
        return crewMemberTemplateID;
    }

    public String getCritGroupIcon() {
        return critGroupIcon;
    }

    public String getFname() {
        return fname;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public String getPosition() {
        return position;
    }

    public int getStep() {
        return step;
    }

    public long getTankID() {
        return tankID;
    }

    /**
     * The accessor keeps the field's lowercase-l spelling, and callers must use getlName and
     * setlName exactly as written.
     */
    public String getlName() {
        return lName;
    }

    public boolean isMyBet() {
        return myBet;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoinPrice(int coinPrice) {
        this.coinPrice = coinPrice;
    }

    public void setCrewMemberTemplateID(long crewMemberTemplateID) {
        this.crewMemberTemplateID = crewMemberTemplateID;
    }

    public void setCritGroupIcon(String critGroupIcon) {
        this.critGroupIcon = critGroupIcon;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setMyBet(boolean myBet) {
        this.myBet = myBet;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }
}
