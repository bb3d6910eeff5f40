/*
 * Holds a death-match summary: the location type, the repair cost, the owning game side and
 * per-player frag entries, each tagged with a Member id from 1 to 4.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;
import java.util.List;

@Entity
@Protocol(version = ProtocolVersion.START)
public class PVPDeathMatchStatistic {

    /**
     * Defaults to PLAYER until setMyGameSide replaces it.
     */
    @Member(id = 4, type = GameSide.class)
    private GameSide myGameSide = GameSide.PLAYER;

    /**
     * Public and starts as an empty ArrayList, so callers may add to it directly. setPlayerFrags
     * can replace it with another list or with null.
     */
    @Member(id = 2, type = PlayerFrag.class)
    public List<PlayerFrag> playerFrags = new ArrayList<>();

    /**
     * Boxed, so it stays null until setRepairCost runs.
     */
    @Member(id = 3, type = Integer.class)
    private Integer repairCost;

    @Member(id = 1, type = String.class)
    private String typeLocation;

    public GameSide getMyGameSide() {
        return this.myGameSide;
    }

    public List<PlayerFrag> getPlayerFrags() {
        return this.playerFrags;
    }

    public Integer getRepairCost() {
        return this.repairCost;
    }

    public String getTypeLocation() {
        return this.typeLocation;
    }

    public void setMyGameSide(GameSide myGameSide) {
        this.myGameSide = myGameSide;
    }

    public void setPlayerFrags(List<PlayerFrag> playerFrags) {
        this.playerFrags = playerFrags;
    }

    public void setRepairCost(Integer repairCost) {
        this.repairCost = repairCost;
    }

    public void setTypeLocation(String typeLocation) {
        this.typeLocation = typeLocation;
    }
}
