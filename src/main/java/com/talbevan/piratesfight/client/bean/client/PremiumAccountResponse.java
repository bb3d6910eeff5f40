/*
 * Carries the premium service's answer: a result value, an optional price in the ip attribute, and
 * a list of PremiumItem entries. Every part is optional, so each getter may return null when the
 * server omits it.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "premium-response")
public class PremiumAccountResponse {

    @Attribute(name = "type-response", required = false)
    private PremiumTypeResponse typeResponse;

    @Attribute(name = "ip", required = false)
    private Integer infinityPrice;

    /**
     * The items sit inside a list-premium-item wrapper element rather than inline under the root.
     */
    @ElementList(name = "list-premium-item", required = false, type = PremiumItem.class)
    private List<PremiumItem> premiumItemList;

    public Integer getInfinityPrice() {
        return infinityPrice;
    }

    public List<PremiumItem> getPremiumItemList() {
        return premiumItemList;
    }

    public PremiumTypeResponse getTypeResponse() {
        return typeResponse;
    }

    public void setInfinityPrice(Integer infinityPrice) {
        this.infinityPrice = infinityPrice;
    }

    public void setPremiumItemList(List<PremiumItem> premiumItemList) {
        this.premiumItemList = premiumItemList;
    }

    public void setTypeResponse(PremiumTypeResponse typeResponse) {
        this.typeResponse = typeResponse;
    }
}
