/*
 * Carries one crew auction snapshot as JSON: the time left, the silver-per-gold rate, the gold bet
 * step, the auctioned crew members and the crew skills offered per auction. Jackson reads and
 * writes the fields directly under their short annotated names and ignores getters and setters, so
 * renaming a Java member does not change the wire format. Unknown JSON properties are skipped on
 * read. The main lookup goes from an auction ID to its skill list, then to one skill by its item
 * ID.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewAuctionResponse extends WebCrewAuctionAbstract
{
    /**
     * A boxed Long, so a response without "lt" leaves it null, while the int fields below default
     * to 0.
     */
    @JsonProperty("lt")
    private Long leftTime;
    @JsonProperty("sin1gld")
    private int silverIn1Gold;
    /**
     * Starts at 1 so that a response missing "sbg" keeps a step of 1 rather than 0. Jackson builds
     * the object through the implicit no-arg constructor and assigns only the properties present
     * in the JSON.
     */
    @JsonProperty("sbg")
    private int stepBetGold = 1;

    @JsonProperty("cacms")
    private Map<Long, WebCrewMemberAuction> crewMemberAuctionMap;

    /**
     * Keyed by auction ID, which is how getCrewSkillsByAuctionID reads it. JSON object keys arrive
     * as strings, and Jackson converts them to Long for this Map type.
     */
    @JsonProperty("cacsks")
    private Map<Long, List<WebCrewSkillAuction>> crewAuctionCrewSkills;

    /**
     * The long argument is autoboxed to Long, so it matches the map's key type. This requires
     * crewAuctionCrewSkills to have been set, either by deserialization or by the setter.
     */
    private List<WebCrewSkillAuction> getCrewSkillsByAuctionID(long auctionID)
    {
        return crewAuctionCrewSkills.get(auctionID);
    }

    public Map<Long, List<WebCrewSkillAuction>> getCrewAuctionCrewSkills() {
        return crewAuctionCrewSkills;
    }

    public Map<Long, WebCrewMemberAuction> getCrewMemberAuctionMap() {
        return crewMemberAuctionMap;
    }

    public Long getLeftTime() {
        return leftTime;
    }

    /**
     * Количество серебряных приколюх при ставке в 1 золотой
     */
    public int getSilverIn1Gold() {
        return silverIn1Gold;
    }

    public int getStepBetGold() {
        return stepBetGold;
    }

    /**
     * Finds the auction's skill list, then scans it in order and returns the first entry whose
     * crewSkillItemID equals the argument. For example, a list with item IDs 5 and 7 queried with
     * 7 returns the second entry.
     */
    public WebCrewSkillAuction getWebCrewSkillAuctionByAuctionIDByCrewSkillItemID(long auctionID, long crewSkillItemID)
    {
        List<WebCrewSkillAuction> crewSkillsByAuctionID = getCrewSkillsByAuctionID(auctionID);
        if(crewSkillsByAuctionID != null)
        {
            for(WebCrewSkillAuction webCrewSkillAuction : crewSkillsByAuctionID)
            {
                if(webCrewSkillAuction.getCrewSkillItemID() == crewSkillItemID)
                    return webCrewSkillAuction;
            }
        }
        // Reached both when the auction ID has no list and when no entry in the list matches, so
        // callers must handle null.
        return null;
    }

    public void setCrewAuctionCrewSkills(Map<Long, List<WebCrewSkillAuction>> crewAuctionCrewSkills) {
        this.crewAuctionCrewSkills = crewAuctionCrewSkills;
    }

    public void setCrewMemberAuctionMap(Map<Long, WebCrewMemberAuction> crewMemberAuctionMap) {
        this.crewMemberAuctionMap = crewMemberAuctionMap;
    }

    public void setLeftTime(Long leftTime) {
        this.leftTime = leftTime;
    }

    public void setSilverIn1Gold(int silverIn1Gold) {
        this.silverIn1Gold = silverIn1Gold;
    }

    public void setStepBetGold(int stepBetGold) {
        this.stepBetGold = stepBetGold;
    }
}
