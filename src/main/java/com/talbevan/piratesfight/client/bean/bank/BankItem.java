/*
 * XML bean for one bank-item element. Unlike the other item beans, its values are child elements
 * rather than attributes, and it adds a required gc element that holds a Google checkout id.
 * toString renders every field.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "bank-item")
public class BankItem {
    @Element(name = "id", required = true)
    private long id;

    @Element(name = "pearls", required = true)
    private int pearls;

    @Element(name = "price", required = true)
    private int price;

    @Element(name = "gc", required = true)
    private String googleCheckoutID;

    /**
     * bonus is the only optional child; when it is absent it stays null, and toString prints it as
     * 'null' in quotes.
     */
    @Element(name = "bonus", required = false)
    private String bonus;

    public String getBonus() {
        return bonus;
    }

    public String getGoogleCheckoutID() {
        return googleCheckoutID;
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

    public void setGoogleCheckoutID(String googleCheckoutID) {
        this.googleCheckoutID = googleCheckoutID;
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

    @Override
    public String toString()
    {
        // Example for id 5, pearls 100, price 99, gc x and no bonus: BankItem{id=5, pearls=100,
        // price=99, googleCheckoutID='x', bonus='null'}.
        final StringBuilder sb = new StringBuilder("BankItem{");
        sb.append("id=").append(id);
        sb.append(", pearls=").append(pearls);
        sb.append(", price=").append(price);
        sb.append(", googleCheckoutID='").append(googleCheckoutID).append('\'');
        sb.append(", bonus='").append(bonus).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
