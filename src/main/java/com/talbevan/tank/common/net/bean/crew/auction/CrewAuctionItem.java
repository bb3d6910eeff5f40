/*
 * Groups the crew auctions of one tank: member auctions keyed by crew member id, and for each
 * member a list of skill auctions. A shared AtomicInteger step counter starts at 1 and moves
 * forward each time a member auction advances.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CrewAuctionItem {

    /**
     * Only this counter is atomic; the two HashMaps carry no synchronization of their own.
     */
    private AtomicInteger stepID = new AtomicInteger(1);

    private Map<Long, CrewMemberAuction> crewMemberAuctionMap = new HashMap<>();
    private Map<Long, List<CrewSkillAuction>> crewSkillAuctionMap = new HashMap<>();

    /**
     * Package-private, with no accessor, so only classes in this package read it.
     */
    long tankID;

    public CrewAuctionItem(long tankID) {
        this.tankID = tankID;
    }

    public void addCrewMemberAuction(long crewMemberID, CrewMemberAuction crewMemberAuction){
        crewMemberAuctionMap.put(crewMemberID, crewMemberAuction);
    }

    /**
     * Replaces any list already stored for the member, unlike the single-skill overload below,
     * which appends.
     */
    public void addCrewSkillsAuction(long crewMemberID, List<CrewSkillAuction> crewSkillAuction){
        crewSkillAuctionMap.put(crewMemberID, crewSkillAuction);
    }


    public Map<Long, CrewMemberAuction> getCrewMemberAuctionMap() {
        return crewMemberAuctionMap;
    }

    public Map<Long, List<CrewSkillAuction>> getCrewSkillAuctionMap() {
        return crewSkillAuctionMap;
    }

    public int getStepID() {
        return stepID.get();
    }

    /**
     * Returns the new value: from the initial 1, the first call yields 2.
     */
    public int incrementStep(){
        return stepID.incrementAndGet();
    }

    /**
     * Appends to the member's existing list, or creates a one-element list the first time. The
     * double-brace form builds an anonymous ArrayList subclass.
     */
    public void addCrewSkillsAuction(long crewMemberID, final CrewSkillAuction crewSkillAuction){
        List<CrewSkillAuction> crewSkillAuctions = crewSkillAuctionMap.get(crewMemberID);
        if (crewSkillAuctions != null){
            crewSkillAuctions.add(crewSkillAuction);
        }
        else {
            crewSkillAuctionMap.put(crewMemberID, new ArrayList<CrewSkillAuction>(){{
                add(crewSkillAuction);
            }});
        }

    }
}
