/*
 * Carries a tank id and a list of single magic configurations as JSON under the keys tid and
 * cnfgs, read and written through the fields.
 */
package com.talbevan.tank.common.net.bean.client.magic;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MagicConfigRequest implements JSONWebBean, ResponseInterface  {
    /**
     * A primitive long, so a request without tid reads as 0, not null.
     */
    @JsonProperty("tid")
    private long tankId;

    /**
     * Uses the same cnfgs key as MagicConfigResponse; the setter stores the given list without
     * copying it.
     */
    @JsonProperty("cnfgs")
    private List<SingleMagicConfig> configs;

    public List<SingleMagicConfig> getConfigs() {
        return configs;
    }

    public long getTankId() {
        return tankId;
    }

    public void setConfigs(List<SingleMagicConfig> configs) {
        this.configs = configs;
    }

    public void setTankId(long tankId) {
        this.tankId = tankId;
    }
}
