/*
 * Reply to a market item request, read by Simple XML from a good-item-response element. It carries
 * a Status outcome, pearl and coin balances, an optional game-money amount, an optional nested
 * Tank and a required purchase result string. It also holds a default tank id, a purchased id
 * string, an optional message and an inline list of ship elements. purchasedIdList has no XML
 * mapping and is filled only through its setter.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.tank.client.bean.tank.Tank;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "good-item-response")
public class GoodItemResponse {

    /**
     * The outcome of a tank sold or bought through sendTankMarketTransactionRequest.
     */
    public enum Status {
        /**
         * Read by constant name, so the status attribute must hold one of these names exactly,
         * e.g. BUY.
         */
        SALE, SALE_FLEET, BUY, NO_ENOUGH_MONEY_GAME, NO_ENOUGH_MONEY_REAL
    }

    @Attribute(name = "status", required = false)
    private Status status;
    /**
     * Primitive, so a missing pearls attribute reads as 0, not null.
     */
    @Attribute(name = "pearls", required = false)
    private int pearls;
    /**
     * The XML name is coins, while the field and accessors say silverBank.
     */
    @Attribute(name = "coins", required = false)
    private int silverBank;
    /**
     * Boxed, so an absent amount stays null and can be told apart from 0.
     */
    @Attribute(name = "transGameMoney", required = false)
    private Integer transGameMoney;
    /**
     * A nested tank element, not an attribute; null when the reply has none.
     */
    @Element(name = "tank", required = false)
    private Tank tank;

    public Status getStatus() {
        return status;
    }

    public int getPearls() {
        return pearls;
    }

    public int getSilverBank() {
        return silverBank;
    }

    public Integer getTransGameMoney() {
        return transGameMoney;
    }

    public Tank getTank() {
        return tank;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setPearls(int pearls) {
        this.pearls = pearls;
    }

    public void setSilverBank(int silverBank) {
        this.silverBank = silverBank;
    }

    public void setTransGameMoney(Integer transGameMoney) {
        this.transGameMoney = transGameMoney;
    }

    public Long getDefaultTankID() {
        return defaultTankID;
    }

    public String getMessage() {
        return message;
    }

    public String getPurchaseResult() {
        return purchaseResult;
    }

    public List<Long> getPurchasedIdList() {
        return purchasedIdList;
    }

    public String getPurchasedIds() {
        return purchasedIds;
    }

    public List<Ship> getShipList() {
        return shipList;
    }

    public void setDefaultTankID(Long defaultTankID) {
        this.defaultTankID = defaultTankID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPurchaseResult(String purchaseResult) {
        this.purchaseResult = purchaseResult;
    }

    public void setPurchasedIdList(List<Long> purchasedIdList) {
        this.purchasedIdList = purchasedIdList;
    }

    public void setPurchasedIds(String purchasedIds) {
        this.purchasedIds = purchasedIds;
    }

    public void setShipList(List<Ship> shipList) {
        this.shipList = shipList;
    }

    /**
     * Required: a reply without purchaseResult fails to read.
     */
    @Attribute(name = "purchaseResult", required = true)
    private String purchaseResult;

    /**
     * No required flag, so Simple XML treats dtid as required by default, even though the Long
     * could hold null.
     */
    @Attribute(name = "dtid")
    private Long defaultTankID;

    /**
     * Also required by default. Nothing here fills purchasedIdList from this string.
     */
    @Attribute(name = "purchasedIds")
    private String purchasedIds;

    @Attribute(name = "message", required = false)
    private String message;

    /**
     * inline places the ship elements directly under the root with no wrapping element. The list
     * may stay null when no ship element appears.
     */
    @ElementList(inline = true, name = "ship", required = false, type = Ship.class)
    private List<Ship> shipList;

    /**
     * Simple XML leaves it alone because it has no annotation, and transient keeps it out of Java
     * serialization as well.
     */
    private transient List<Long> purchasedIdList;
}
