/*
 * Simple XML request for the soldier configs of one tank: a required tankId attribute and an
 * optional configs list of SingleSoldierConfig elements.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "soldier-config-request")
public class SoldierConfigRequest {
    @Attribute(name = "tankId", required = true)
    private int tankId;
    /**
     * Optional, and the tankId-only and no-arg constructors leave it null; Simple XML then writes
     * no configs element, so readers should expect null rather than an empty list.
     */
    @ElementList(name = "configs", required = false, type = SingleSoldierConfig.class)
    private List<SingleSoldierConfig> configs;

    public SoldierConfigRequest() {
    }

    public List<SingleSoldierConfig> getConfigs() {
        return configs;
    }

    public int getTankId() {
        return tankId;
    }

    public void setConfigs(List<SingleSoldierConfig> configs) {
        this.configs = configs;
    }

    public void setTankId(int tankId) {
        this.tankId = tankId;
    }

    public SoldierConfigRequest(int tankId, List<SingleSoldierConfig> configs) {
        this.tankId = tankId;
        this.configs = configs;
    }

    public SoldierConfigRequest(int tankId) {
        this.tankId = tankId;
    }
}
