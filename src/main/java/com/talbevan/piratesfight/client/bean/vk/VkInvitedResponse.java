/*
 * Reads the invite reply JSON, whose keys are one or two letters; the JsonProperty names map each
 * key to a field, and unknown keys are dropped. Jackson fills the fields directly, since getters
 * and setters are not auto-detected.
 */
package com.talbevan.piratesfight.client.bean.vk;

import com.talbevan.tank.common.net.bean.JSONWebBean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class VkInvitedResponse implements JSONWebBean {

    /**
     * The lists stay null when their keys are absent, and the getters return the list Jackson
     * built, not a copy.
     */
    @JsonProperty("pi")
    private List<String> promotionalImages;
    @JsonProperty("m")
    private String message;
    @JsonProperty("ids")
    private List<Long> ids;
    /**
     * li and p are primitive, so a missing key leaves 0.
     */
    @JsonProperty("li")
    private int limitInvite;
    @JsonProperty("p")
    private int price;

    public List<String> getPromotionalImages() {
        return promotionalImages;
    }

    public String getMessage() {
        return message;
    }

    public List<Long> getIds() {
        return ids;
    }

    public int getLimitInvite() {
        return limitInvite;
    }

    public int getPrice() {
        return price;
    }
}
