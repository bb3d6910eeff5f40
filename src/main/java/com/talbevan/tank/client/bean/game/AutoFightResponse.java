/*
 * Simple XML binding for an auto-fight result element named afrt. It extends the generic response
 * with tank-specific data: two required integer attributes, an optional test-tank flag and an
 * optional kill statistics list, each with a plain getter and setter.
 */
package com.talbevan.tank.client.bean.game;

import com.talbevan.tank.common.net.bean.game.KillStatistic;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="afrt")
public class AutoFightResponse extends com.talbevan.piratesfight.client.bean.game.AutoFightResponse {
    @Attribute(name="pt", required = true)
    protected int ptNumber;
    @Attribute(name = "art", required = true)
    protected int artNumber;
    /**
     * Boxed Boolean, so a missing istt attribute can stay null instead of reading as false.
     */
    @Attribute(name = "istt", required = false)
    protected Boolean isTestTank;

    /**
     * Entries are bound as KillStatistic elements named kill_statistic inside kill_statistic_list;
     * since it is optional, the list can be null.
     */
    @ElementList(entry = "kill_statistic", name = "kill_statistic_list", required = false, type = KillStatistic.class )
    private List<KillStatistic> killStatisticList;

    public int getArtNumber() {
        return artNumber;
    }

    public Boolean getIsTestTank() {
        return isTestTank;
    }

    public List<KillStatistic> getKillStatisticList() {
        return killStatisticList;
    }

    public int getPtNumber() {
        return ptNumber;
    }

    public void setArtNumber(int artNumber) {
        this.artNumber = artNumber;
    }

    public void setIsTestTank(Boolean isTestTank) {
        this.isTestTank = isTestTank;
    }

    public void setKillStatisticList(List<KillStatistic> killStatisticList) {
        this.killStatisticList = killStatisticList;
    }

    public void setPtNumber(int ptNumber) {
        this.ptNumber = ptNumber;
    }
}
