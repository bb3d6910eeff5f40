/*
 * Reads a premium-item element with days, battles and price. Each reads as 0 when its attribute is
 * absent, and there are no setters.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "premium-item")
public class PremiumItem {

    @Attribute(name = "days", required = false)
    private int days;
    @Attribute(name = "battles", required = false)
    private int battles;
    @Attribute(name = "price", required = false)
    private int price;

    public int getDays() {
        return days;
    }

    public int getBattles() {
        return battles;
    }

    public int getPrice() {
        return price;
    }
}
