/*
 * XML response carrying one optional flag, read from the wgb attribute.
 */
package com.talbevan.piratesfight.client.bean.rate_app;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "rate-app-response")
public class RateAppResponse {

    /**
     * Boxed Boolean, so an absent wgb attribute leaves null, which callers must handle apart from
     * false.
     */
    @Attribute(name = "wgb", required = false)
    private Boolean withGoldBonus;

    public RateAppResponse() { }

    public Boolean getWithGoldBonus() {
        return withGoldBonus;
    }

    public void setWithGoldBonus(Boolean withGoldBonus) {
        this.withGoldBonus = withGoldBonus;
    }
}
