/*
 * Simple XML reply carrying an optional list of SingleSoldierConfig entries and an optional total
 * attribute. The code never derives totalSize from the list, so the two are independent values,
 * and each defaults to null or 0 when absent.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "soldier-config-response")
public class SoldierConfigResponse {
    @ElementList(name = "configs", required = false, type = SingleSoldierConfig.class)
    private List<SingleSoldierConfig> configs;
    @Attribute(name = "total", required = false)
    private int totalSize;

    public List<SingleSoldierConfig> getConfigs() {
        return configs;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setConfigs(List<SingleSoldierConfig> configs) {
        this.configs = configs;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        // A reply that sent neither value prints totalSize=0 and configs=null, since string
        // concatenation renders the null list as null.
        return "AmmoConfigResponse{" +
                "totalSize=" + totalSize +
                ", configs=" + configs +
                '}';
    }
}
