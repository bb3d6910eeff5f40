/*
 * Holds a client's discount-point balance, two exchange rates, a percent and a payer type, for
 * transfer as JSON or as attributes of an XML wdp element. Both Jackson and Simple XML read and
 * write the private fields directly under short keys, so the getters and setters serve only Java
 * code. A field missing from input keeps its Java default: 0 for the numbers and null for the
 * payer type.
 */
package com.talbevan.tank.common.net.bean.client.dpoints;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Root(name = "wdp")
public class WebDiscountPoints implements Serializable {

    /**
     * Each field uses the same short string as its JSON key and its XML attribute name, so
     * renaming a Java field changes nothing on the wire, but changing a key breaks every peer that
     * expects it.
     */
    @JsonProperty("b")
    @Attribute(name = "b", required = false)
    private int balance;
    /**
     * Stored as float, so a rate such as 0.1 travels as the nearest float value, not exactly.
     */
    @JsonProperty("dptge")
    @Attribute(name = "dptge", required = false)
    private float discountPointsToGoldsExchange;
    @JsonProperty("dptse")
    @Attribute(name = "dptse", required = false)
    private float discountPointsToSilverExchange;
    @JsonProperty("dpp")
    @Attribute(name = "dpp", required = false)
    private int discountPointsPercent;
    /**
     * Null when the cpt key or attribute is absent, so callers must check it before switching on
     * it.
     */
    @JsonProperty("cpt")
    @Attribute(name = "cpt", required = false)
    private ClientPayerType clientPayerType;

    public int getBalance() {
        return balance;
    }

    public ClientPayerType getClientPayerType() {
        return clientPayerType;
    }

    public int getDiscountPointsPercent() {
        return discountPointsPercent;
    }

    public float getDiscountPointsToGoldsExchange() {
        return discountPointsToGoldsExchange;
    }

    public float getDiscountPointsToSilverExchange() {
        return discountPointsToSilverExchange;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setClientPayerType(ClientPayerType clientPayerType) {
        this.clientPayerType = clientPayerType;
    }

    public void setDiscountPointsPercent(int discountPointsPercent) {
        this.discountPointsPercent = discountPointsPercent;
    }

    public void setDiscountPointsToGoldsExchange(float discountPointsToGoldsExchange) {
        this.discountPointsToGoldsExchange = discountPointsToGoldsExchange;
    }

    public void setDiscountPointsToSilverExchange(float discountPointsToSilverExchange) {
        this.discountPointsToSilverExchange = discountPointsToSilverExchange;
    }

    @Override
    public String toString() {
        return "WebDiscountPoints{" +
                "discountPointsToGoldsExchange=" + discountPointsToGoldsExchange +
                ", discountPointsToSilverExchange=" + discountPointsToSilverExchange +
                ", discountPointsPercent=" + discountPointsPercent +
                ", clientPayerType=" + clientPayerType +
                '}';
    }
}
