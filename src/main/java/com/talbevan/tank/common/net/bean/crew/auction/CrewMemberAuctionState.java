package com.talbevan.tank.common.net.bean.crew.auction;

/**
 * Lists the three auction states, each with a fixed numeric id. valueOf(int) scans values() for a
 * matching id and returns null for an unknown one, such as 4, so callers must check for null.
 */
public enum CrewMemberAuctionState {

    STARTED(1),
    FINISHED(2),
    PURCHASED(3);

    private int id;

    CrewMemberAuctionState(int id) {
        this.id = id;
    }

    public int getID(){
        return id;
    }

    public static CrewMemberAuctionState valueOf(int id){
        for (CrewMemberAuctionState state : values()){
            if (state.id == id){
                return state;
            }
        }
        return null;
    }
}
