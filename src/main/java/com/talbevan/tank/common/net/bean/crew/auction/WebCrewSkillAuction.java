/*
 * Holds one crew skill offered in an auction: the auction, crew member, skill, skill item and tank
 * IDs, serialized field by field under short names. It also keeps a container ID that stays out of
 * JSON. WebCrewAuctionResponse groups these by auction ID and picks one by its skill item ID.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.persistance.Entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewSkillAuction extends Entity implements JSONWebBean
{
    @JsonProperty("aid")
    protected long auctionID;

    @JsonProperty("cmid")
    private long crewMemberID;
    @JsonProperty("csid")
    protected long crewSkillID;

    /**
     * This is the value WebCrewAuctionResponse compares when looking up a skill inside an
     * auction's list.
     */
    @JsonProperty("csitid")
    private long crewSkillItemID;
    @JsonProperty("tid")
    private long tankID;

    /**
     * Jackson neither writes nor reads this field, so it is 0 after deserialization until
     * setContainerID is called.
     */
    @JsonIgnore
    private long containerID;

    /**
     * The empty no-arg constructor lets Jackson instantiate the bean before it fills the fields.
     */
    public WebCrewSkillAuction()
    {

    }

    public long getAuctionID() {
        return auctionID;
    }

    public long getContainerID() {
        return containerID;
    }

    public long getCrewMemberID() {
        return crewMemberID;
    }

    public long getCrewSkillID() {
        return crewSkillID;
    }

    public long getCrewSkillItemID() {
        return crewSkillItemID;
    }

    public long getTankID() {
        return tankID;
    }

    public void setAuctionID(long auctionID) {
        this.auctionID = auctionID;
    }

    public void setContainerID(long containerID) {
        this.containerID = containerID;
    }

    public void setCrewMemberID(long crewMemberID) {
        this.crewMemberID = crewMemberID;
    }

    public void setCrewSkillID(long crewSkillID) {
        this.crewSkillID = crewSkillID;
    }

    public void setCrewSkillItemID(long crewSkillItemID) {
        this.crewSkillItemID = crewSkillItemID;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
    }
}
