/*
 * Holds one SMS price entry as four strings: number, currency and two cost texts. The price task
 * fills them in that order and they are kept as text without parsing.
 */
package com.talbevan.casinosdk.net.payment;

public class SmsPrice {
    private String number;
    private String currency;
    private String costNds;
    private String costUsd;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCostNds() {
        return costNds;
    }

    public void setCostNds(String costNds) {
        this.costNds = costNds;
    }

    public String getCostUsd() {
        return costUsd;
    }

    public void setCostUsd(String costUsd) {
        this.costUsd = costUsd;
    }

    /**
     * The text ends with Object's toString, meaning the class name and hash code, because the
     * superclass is Object.
     */
    @Override
    public String toString() {
        return "SmsPrice{" +
                "number='" + number + '\'' +
                ", currency='" + currency + '\'' +
                ", costNds='" + costNds + '\'' +
                ", costUsd='" + costUsd + '\'' +
                "} " + super.toString();
    }
}
