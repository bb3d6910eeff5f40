/*
 * Reports the terms and outcome of a skill-points exchange: a minimum amount, the silver and gold
 * prices, a progress status and the tank IDs involved. Jackson maps the fields directly under
 * their short annotated names and ignores unknown properties.
 */
package com.talbevan.tank.common.net.bean.crew.exchange;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.progress.ProgressStatus;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebSkillPointsExchangeResponse implements JSONWebBean, ResponseInterface
{
    /**
     * The int fields read as 0 when their keys are missing from the payload.
     */
    @JsonProperty("me")
    private int minExchange;
    @JsonProperty("ps")
    private int priceSilver;
    @JsonProperty("pg")
    private int priceGold;
    /**
     * The JSON key is "s", not "status", because only the annotation decides the name.
     */
    @JsonProperty("s")
    private ProgressStatus status;
    /**
     * Serialized as "tids", unlike the request bean, which uses the bare field name "tankIDs".
     */
    @JsonProperty("tids")
    private List<Long> tankIDs;

    public int getMinExchange() {
        return minExchange;
    }

    public int getPriceGold() {
        return priceGold;
    }

    public int getPriceSilver() {
        return priceSilver;
    }

    public ProgressStatus getStatus() {
        return status;
    }

    public List<Long> getTankIDs() {
        return tankIDs;
    }

    public void setMinExchange(int minExchange) {
        this.minExchange = minExchange;
    }

    public void setPriceGold(int priceGold) {
        this.priceGold = priceGold;
    }

    public void setPriceSilver(int priceSilver) {
        this.priceSilver = priceSilver;
    }

    public void setStatus(ProgressStatus status) {
        this.status = status;
    }

    public void setTankIDs(List<Long> tankIDs) {
        this.tankIDs = tankIDs;
    }
}
