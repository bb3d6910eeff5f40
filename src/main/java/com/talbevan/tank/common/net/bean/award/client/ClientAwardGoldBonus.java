/*
 * Carries a gold bonus granted to a client, made of the client id, a subtype, a sum and a date, on
 * top of the Entity base; it has no serialization annotations.
 */
package com.talbevan.tank.common.net.bean.award.client;

import com.talbevan.tank.common.persistance.Entity;

import java.util.Date;

public class ClientAwardGoldBonus extends Entity {

    private long clientID;

    private Date date;

    private int subtype;

    private int sum;

    public ClientAwardGoldBonus() {
    }

    public long getClientID() {
        return clientID;
    }

    public Date getDate() {
        return date;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getSum() {
        return sum;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    /**
     * Leaves date null, so a caller that needs the date must call setDate afterwards.
     */
    public ClientAwardGoldBonus(long clientID, int subtype, int sum) {
        this.clientID = clientID;
        this.subtype = subtype;
        this.sum = sum;
    }
}
