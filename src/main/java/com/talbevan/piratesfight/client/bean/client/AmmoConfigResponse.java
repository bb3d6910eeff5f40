/*
 * Maps an ammo-config-response: an optional total attribute and an optional configs list of
 * SingleAmmoConfig entries. toString prints both.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ammo-config-response")
public class AmmoConfigResponse {

    /**
     * Primitive int, so an absent total attribute reads back as 0 rather than null. Note that the
     * XML name total differs from the field name.
     */
    @Attribute(name = "total", required = false)
    private int totalAmmoSize;

    /**
     * Null when the configs element is absent, so a 0 total can arrive together with no list at
     * all.
     */
    @ElementList(name = "configs", type = SingleAmmoConfig.class, required = false)
    private List<SingleAmmoConfig> configs;

    public List<SingleAmmoConfig> getConfigs() {
        return configs;
    }

    public int getTotalAmmoSize() {
        return totalAmmoSize;
    }

    public void setConfigs(List<SingleAmmoConfig> configs) {
        this.configs = configs;
    }

    public void setTotalAmmoSize(int totalAmmoSize) {
        this.totalAmmoSize = totalAmmoSize;
    }

    @Override
    public String toString() {
        return "AmmoConfigResponse{" +
                "totalAmmoSize=" + totalAmmoSize +
                ", configs=" + configs +
                '}';
    }
}
