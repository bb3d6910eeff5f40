/*
 * Sends a tank's ammo configuration as an ammo-config-request: a required tankId attribute plus an
 * optional configs list of SingleAmmoConfig entries. Three constructors cover an empty object for
 * deserialization, a tank id alone, and a tank id with its configs.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ammo-config-request")
public class AmmoConfigRequest {
    @Attribute(name = "tankId", required = true)
    private int tankId;

    @ElementList(name = "configs", type = SingleAmmoConfig.class, required = false)
    private List<SingleAmmoConfig> configs;

    public AmmoConfigRequest() {
    }

    public List<SingleAmmoConfig> getConfigs() {
        return configs;
    }

    public int getTankId() {
        return tankId;
    }

    public void setConfigs(List<SingleAmmoConfig> configs) {
        this.configs = configs;
    }

    public void setTankId(int tankId) {
        this.tankId = tankId;
    }

    /**
     * Leaves configs null, so the serialized request carries only the tankId attribute.
     */
    public AmmoConfigRequest(int tankId) {
        this.tankId = tankId;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up in this request.
     */
    public AmmoConfigRequest(int tankId, List<SingleAmmoConfig> configs) {
        this.tankId = tankId;
        this.configs = configs;
    }
}
