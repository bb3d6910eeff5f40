/*
 * XML bean for one commerce-item element: an id, a pearl count, a price and optional bonus text,
 * all held as Simple XML attributes.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "commerce-item")
public class BankCommerceItem {
    /**
     * id, pearls and price are required, so an element missing any of them fails to deserialize;
     * bonus may be absent and then stays null.
     */
    @Attribute(name = "id", required = true)
    private long id;

    @Attribute(name = "pearls", required = true)
    private int pearls;

    @Attribute(name = "price", required = true)
    private int price;

    @Attribute(name = "bonus", required = false)
    private String bonus;

    public String getBonus() {
        return bonus;
    }

    public long getId() {
        return id;
    }

    public int getPearls() {
        return pearls;
    }

    public int getPrice() {
        return price;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPearls(int pearls) {
        this.pearls = pearls;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
