/*
 * Records one skill auction for a crew member as a persistable Entity. It links the member, the
 * skill, the tank, the auction and the skill item by id, and serializes them under short JSON keys
 * through fields only. containerID is kept out of JSON, so it is set only on the server side
 * through its setter. CrewAuctionItem stores these in per-member lists.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import com.talbevan.tank.common.persistance.Entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.ANY,
        getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrewSkillAuction extends Entity {

    /**
     * Jackson binds by field regardless of access level, so the mix of private and protected
     * fields has no effect on the JSON.
     */
    @JsonProperty("cmid")
    private long crewMemberID;
    @JsonProperty("csid")
    protected long crewSkillID;
    @JsonProperty("tid")
    private long tankID;
    @JsonProperty("aid")
    protected long auctionID;
    @JsonProperty("csitid")
    private long crewSkillItemID;

    @JsonIgnore
    private long containerID;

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
