/*
 * Simple XML reply holding an optional list of ClientTankStatistic entries under statistics; a
 * reply without that element leaves the list null.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "tank-statistic-response")
public class TankStatisticResponse {
    @ElementList(name = "statistics", required = false, type = ClientTankStatistic.class)
    private List<ClientTankStatistic> statistics;

    public List<ClientTankStatistic> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<ClientTankStatistic> statistics) {
        this.statistics = statistics;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so the format of each entry depends on
        // ClientTankStatistic; a null list shows as statistics=null.
        return "TankStatisticResponse{" +
                "statistics=" + statistics +
                '}';
    }
}
