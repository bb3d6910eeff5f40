/*
 * JSON-only reply bean that Jackson fills straight from its fields using short keys. It holds a
 * purchase result, a battle number, remaining battles, a per-id purchase count map and a float
 * secfp value. Getters and setters are invisible to Jackson, so the wire format depends only on
 * the JsonProperty names, and unknown keys are dropped.
 */
package com.talbevan.piratesfight.client.bean.simple_economics;

import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.common.net.bean.JSONWebBean;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class SimpleEconomicsResponse implements JSONWebBean {

    public int getBattlesNumber() {
        return battlesNumber;
    }

    /**
     * Jackson turns the JSON object's string keys into Long keys when it fills this map, so a key
     * such as "42" becomes 42L.
     */
    public Map<Long, Integer> getCountMap() {
        return countMap;
    }

    public int getLeftBattles() {
        return leftBattles;
    }

    public PurchaseResult getPurchaseResult() {
        return purchaseResult;
    }

    public float getSimpleEconomicsFirstPlace() {
        return simpleEconomicsFirstPlace;
    }

    public void setBattlesNumber(int battlesNumber) {
        this.battlesNumber = battlesNumber;
    }

    public void setCountMap(Map<Long, Integer> countMap) {
        this.countMap = countMap;
    }

    public void setLeftBattles(int leftBattles) {
        this.leftBattles = leftBattles;
    }

    public void setPurchaseResult(PurchaseResult purchaseResult) {
        this.purchaseResult = purchaseResult;
    }

    public void setSimpleEconomicsFirstPlace(float simpleEconomicsFirstPlace) {
        this.simpleEconomicsFirstPlace = simpleEconomicsFirstPlace;
    }

    /**
     * Read from pr; stays null when the key is missing.
     */
    @JsonProperty("pr")
    private PurchaseResult purchaseResult;

    /**
     * номер боя
     */
    @JsonProperty("bn")
    private int battlesNumber;

    /**
     * остаток боев
     */
    @JsonProperty("lb")
    private int leftBattles;

    /**
     * количество покупок
     */
    @JsonProperty("cm")
    private Map<Long,Integer> countMap;

    /**
     * Read from secfp. Like the int fields, it defaults to 0 when the key is absent, so a missing
     * value cannot be told apart from a real zero.
     */
    @JsonProperty("secfp")
    private float simpleEconomicsFirstPlace;
}
