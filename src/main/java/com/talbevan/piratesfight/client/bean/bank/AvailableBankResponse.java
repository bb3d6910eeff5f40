/*
 * XML bean read from an available-bank-response element by Simple XML. All three attributes and
 * the list are optional, so each getter can return null, and callers must check before using a
 * value.
 */
package com.talbevan.piratesfight.client.bean.bank;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "available-bank-response")
public class AvailableBankResponse {
    /**
     * Boxed Integer rather than int, so an absent lv attribute stays null instead of reading as
     * zero; tv below behaves the same way.
     */
    @Attribute(name = "lv", required = false)
    private Integer leftVungle;

    @Attribute(name = "tv", required = false)
    private Integer targetVungle;

    @Attribute(name = "website", required = false)
    private String website;

    /**
     * Serialized as an avbsl element with one avbs child per string; when avbsl is absent the
     * field stays null rather than becoming an empty list.
     */
    @ElementList(name = "avbsl", entry = "avbs", required = false, type = String.class)
    private List<String> availableBankServiceList;

    public List<String> getAvailableBankServiceList() {
        return availableBankServiceList;
    }

    public Integer getLeftVungle() {
        return leftVungle;
    }

    public Integer getTargetVungle() {
        return targetVungle;
    }

    public String getWebsite() {
        return website;
    }

    public void setAvailableBankServiceList(List<String> availableBankServiceList) {
        this.availableBankServiceList = availableBankServiceList;
    }

    public void setLeftVungle(Integer leftVungle) {
        this.leftVungle = leftVungle;
    }

    public void setTargetVungle(Integer targetVungle) {
        this.targetVungle = targetVungle;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public String toString()
    {
        // Only the service list is written into the text; lv, tv and website do not appear.
        final StringBuilder sb = new StringBuilder("BIZON AvailableBankResponse{");
        sb.append("availableBankServiceList=").append(availableBankServiceList);
        sb.append('}');
        return sb.toString();
    }

}
