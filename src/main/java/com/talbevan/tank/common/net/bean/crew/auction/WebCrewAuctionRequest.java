/*
 * Carries a client's crew auction request: the tank and auction ids, plus the step and container
 * ids it inherits. Jackson fills it by field through the no-argument constructor. The convenience
 * constructors set the ids and leave everything else at zero.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.ANY,
        getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewAuctionRequest extends WebCrewAuctionAbstract {


    @JsonProperty("tid")
    private long tankID;
    @JsonProperty("aid")
    private long auctionID;


    /**
     * Jackson needs this no-argument constructor to create the object before it binds the fields.
     */
    public WebCrewAuctionRequest() {
    }

    public WebCrewAuctionRequest(long tankID, long auctionID) {
        this.tankID = tankID;
        this.auctionID = auctionID;
    }

    /**
     * auctionID stays 0 here, and stepID and containerID stay 0 in every constructor until their
     * setters are called.
     */
    public WebCrewAuctionRequest(long tankID) {
        this.tankID = tankID;
    }

    public long getAuctionID() {
        return auctionID;
    }

    public long getTankID() {
        return tankID;
    }

    public void setAuctionID(long auctionID) {
        this.auctionID = auctionID;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
    }

    /**
     * Prints tankID and the inherited stepID only; auctionID and containerID do not appear in the
     * output.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WebCrewAuctionRequest{");
        sb.append("tankID=").append(tankID);
        sb.append(", stepID=").append(stepID);
        sb.append('}');
        return sb.toString();
    }
}
