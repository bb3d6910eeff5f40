/*
 * XML bean for one web-money-item element with a required id, pearl count and price and an
 * optional bonus, all stored as attributes.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "web-money-item")
public class BankWebMoneyItem {
    /**
     * If id, pearls or price is missing the element fails to deserialize; bonus stays null when
     * absent.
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

    public long getPearls() {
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
