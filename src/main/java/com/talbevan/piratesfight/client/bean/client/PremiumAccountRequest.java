package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Describes a premium call sent as a premium-request element: the request kind, a day count and an
 * optional discount-point flag.
 */
@Root(name = "premium-request")
public class PremiumAccountRequest {

    @Attribute(name = "type-request", required = false)
    private PremiumRequestType type;

    /**
     * Being a primitive, the day count is always written, as 0 when unset, even for requests that
     * buy nothing.
     */
    @Attribute(name = "buy-days-request", required = false)
    private int days;

    /**
     * Boxed so it can stay null and be left out of the XML.
     */
    @Attribute(name = "wdp", required = false)
    private Boolean isWithDiscountPoint;

    public int getDays() {
        return days;
    }

    public PremiumRequestType getType() {
        return type;
    }

    public Boolean getWithDiscountPoint() {
        return isWithDiscountPoint;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setType(PremiumRequestType type) {
        this.type = type;
    }

    public void setWithDiscountPoint(Boolean withDiscountPoint) {
        isWithDiscountPoint = withDiscountPoint;
    }
}
