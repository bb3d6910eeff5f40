/*
 * Holds a list of single magic configurations as JSON under the key cnfgs, the same key
 * MagicConfigRequest uses. Jackson needs the public no-argument constructor to create it, while
 * the list constructor lets code build a filled response in one step.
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
public class MagicConfigResponse implements JSONWebBean, ResponseInterface {
    public MagicConfigResponse() {
    }

    @JsonProperty("cnfgs")
    private List<SingleMagicConfig> configs;

    public List<SingleMagicConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<SingleMagicConfig> configs) {
        this.configs = configs;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public MagicConfigResponse(List<SingleMagicConfig> configs) {
        this.configs = configs;
    }
}
