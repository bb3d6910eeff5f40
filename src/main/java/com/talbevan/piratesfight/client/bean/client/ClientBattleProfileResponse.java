/*
 * Holds a player's defeats, average frags and wins, and whether that player is a friend, all read
 * from short optional XML attributes.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "client-battle-profile-response")
public class ClientBattleProfileResponse {

    /**
     * Boxed types let each value stay null when its attribute is absent, so null (not sent)
     * differs from a count of 0, and unboxing such a null into an int throws NullPointerException.
     */
    @Attribute(name = "dfc", required = false)
    private Integer defeatsCount;
    @Attribute(name = "favg", required = false)
    private Integer fragsAvg;
    @Attribute(name = "isfr", required = false)
    private Boolean isFriend;
    @Attribute(name = "wc", required = false)
    private Integer winCount;

    public Integer getDefeatsCount() {
        return defeatsCount;
    }

    public Integer getFragsAvg() {
        return fragsAvg;
    }

    public Boolean getIsFriend() {
        return isFriend;
    }

    public Integer getWinCount() {
        return winCount;
    }

    public void setDefeatsCount(Integer defeatsCount) {
        this.defeatsCount = defeatsCount;
    }

    public void setFragsAvg(Integer fragsAvg) {
        this.fragsAvg = fragsAvg;
    }

    public void setIsFriend(Boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setWinCount(Integer winCount) {
        this.winCount = winCount;
    }
}
