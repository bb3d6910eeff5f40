/*
 * Tracks one crew member auction as a persistable Entity. Only the identity, price and step fields
 * are written to JSON; the client id, start prices, dates, parent, container and state stay out of
 * it. Bids add deltas to the gold and coin prices. Each auction keeps its own step counter, which
 * also advances the step counter of its parent CrewAuctionItem. notifyAllDepends wakes threads
 * waiting on either monitor. Methods that touch the parent need it set, either through the
 * one-argument constructor or through setParent.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import com.talbevan.tank.common.persistance.Entity;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.ANY,
        getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrewMemberAuction extends Entity {

    @JsonProperty("cmtid")
    protected long crewMemberTemplateID;
    @JsonProperty("fid")
    protected long fNameID;
    @JsonProperty("lid")
    protected long lNameID;
    @JsonProperty("tid")
    protected long tankID;
    @JsonProperty("avtr")
    protected String avatar;

    @JsonProperty("gp")
    private int goldPrice;
    @JsonProperty("cp")
    private int coinPrice;

    @JsonIgnore
    private Long clientID;

    /**
     * The serialized copy of the step counter below. The constructors and incrementStep keep it in
     * step, but setStep can set it apart.
     */
    @JsonProperty("s")
    private int step;

    @JsonIgnore
    private int startCoinPrice;
    @JsonIgnore
    private int startGoldPrice;


    @JsonIgnore
    private Date date;
    @JsonIgnore
    private Date purchaseDate;

    @JsonIgnore
    private CrewAuctionItem parent;

    @JsonIgnore
    private long containerID;

    /**
     * Starts at 1 for every instance and is never serialized, so a deserialized copy restarts at 1
     * whatever "s" held.
     */
    @JsonIgnore
    private AtomicInteger stepID = new AtomicInteger(1);

    /**
     * New auctions start as STARTED; the field is not in JSON, so the state is set only through
     * setState.
     */
    @JsonIgnore
    private CrewMemberAuctionState state = CrewMemberAuctionState.STARTED;

    /**
     * Leaves parent null; incrementStep and notifyAllDepends then throw NullPointerException until
     * setParent is called.
     */
    public CrewMemberAuction(){
        this.step = stepID.get();
    }

    public CrewMemberAuction(CrewAuctionItem parent){
        this.parent = parent;
        this.step = stepID.get();
    }

    /**
     * Deltas are added without bounds or overflow checks; a negative delta lowers the price, e.g.
     * gold 100 with bet(-30, 0) gives 70.
     */
    public void bet(int goldDelta, int coinDelta){
        goldPrice += goldDelta;
        coinPrice += coinDelta;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getClientID() {
        return clientID;
    }

    public int getCoinPrice() {
        return coinPrice;
    }

    public long getContainerID() {
        return containerID;
    }

    public long getCrewMemberTemplateID() {
        return crewMemberTemplateID;
    }

    public Date getDate() {
        return date;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public CrewAuctionItem getParent() {
        return parent;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public int getStartCoinPrice() {
        return startCoinPrice;
    }

    public int getStartGoldPrice() {
        return startGoldPrice;
    }

    public CrewMemberAuctionState getState() {
        return state;
    }

    public int getStep() {
        return step;
    }

    public int getStepID() {
        return stepID.get();
    }

    public long getTankID() {
        return tankID;
    }

    public long getfNameID() {
        return fNameID;
    }

    public long getlNameID() {
        return lNameID;
    }

    /**
     * Advances the parent's shared counter first, then this auction's own counter. It sets step
     * and returns the new value: from a fresh auction, two calls leave step at 3, and the parent
     * has moved up by 2 as well.
     */
    public int incrementStep(){
        parent.incrementStep();
        step = stepID.incrementAndGet();
        return stepID.get();
    }

    /**
     * notifyAll requires holding the object's monitor, hence each synchronized block. The two
     * blocks run one after the other, so the locks are never held together. Threads waiting on
     * this auction wake first, then threads waiting on the whole item.
     */
    public void notifyAllDepends(){
        synchronized (this){
            this.notifyAll();
        }
        synchronized (parent){
            parent.notifyAll();
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClientID(Long clientID) {
        this.clientID = clientID;
    }

    public void setCoinPrice(int coinPrice) {
        this.coinPrice = coinPrice;
    }

    public void setContainerID(long containerID) {
        this.containerID = containerID;
    }

    public void setCrewMemberTemplateID(long crewMemberTemplateID) {
        this.crewMemberTemplateID = crewMemberTemplateID;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setParent(CrewAuctionItem parent) {
        this.parent = parent;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setStartCoinPrice(int startCoinPrice) {
        this.startCoinPrice = startCoinPrice;
    }

    public void setStartGoldPrice(int startGoldPrice) {
        this.startGoldPrice = startGoldPrice;
    }

    public void setState(CrewMemberAuctionState state) {
        this.state = state;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
    }

    public void setfNameID(long fNameID) {
        this.fNameID = fNameID;
    }

    public void setlNameID(long lNameID) {
        this.lNameID = lNameID;
    }
}
