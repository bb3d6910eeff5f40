/*
 * Maps the auth-response document: a required status, optional account attributes, friends,
 * purchased goods, client data, nine goods catalogues, information messages and location ids.
 * Simple XML fills the fields on reading and leaves any absent optional field at its Java default:
 * null for objects and boxed ids, and 0 for userID. Callers read the result through getters and
 * use hasUpdateGoods to learn whether any goods catalogue arrived. Because the class implements
 * Serializable, any non-null field value must itself be serializable for Java serialization of an
 * instance to succeed.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.piratesfight.client.bean.friends.Friend;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.FuelGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MoneyGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.PirateGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.PurchasedGood;
import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.common.net.bean.game.InformationMessage;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "auth-response")
public class AuthResponse implements Serializable {
    /**
     * Required, so a document without the status attribute fails to deserialize.
     */
    @Attribute(name = "status", required = true)
    private String status;

    /**
     * Primitive long, so a missing user-id attribute leaves 0. This differs from the boxed id
     * attributes below, which stay null.
     */
    @Attribute(name = "user-id", required = false)
    private long userID;

    @Attribute(name = "login", required = false)
    private String login;

    @Attribute(name = "password", required = false)
    private String password;

    /**
     * Wrapped in a list-friends element with one Friend per child. Null when the wrapper is
     * absent.
     */
    @ElementList(name = "list-friends", type = Friend.class, required = false)
    private List<Friend> listFriends;

    /**
     * Only the entry name is set, so Simple XML names the wrapping element after the field, with
     * purchasedGood children. This list is not one of those checked by hasUpdateGoods.
     */
    @ElementList(entry = "purchasedGood", type = PurchasedGood.class, required = false)
    private List<PurchasedGood> purchasedGoodList;

    @Element(name = "client-data", type = ClientData.class, required = false)
    private ClientData clientData;

    /**
     * First of nine goods catalogues that share one pattern: the wrapper is named after the field,
     * the children take the entry name, and the field is null when absent. These nine fields are
     * exactly the ones hasUpdateGoods checks.
     */
    @ElementList(entry = "armorGoods", type = ArmorGoods.class, required = false)
    private List<ArmorGoods> armorGoodsList;

    @ElementList(entry = "cannonGoods", type = CannonGoods.class, required = false)
    private List<CannonGoods> cannonGoodsList;

    @ElementList(entry = "cannonBallGoods", type = CannonBallGoods.class, required = false)
    private List<CannonBallGoods> cannonBallGoodsList;

    @ElementList(entry = "pirateGoods", type = PirateGoods.class, required = false)
    private List<PirateGoods> pirateGoodsList;

    @ElementList(entry = "shipGoods", type = ShipGoods.class, required = false)
    private List<ShipGoods> shipGoodsList;

    @ElementList(entry = "sailGoods", type = SailGoods.class, required = false)
    private List<SailGoods> sailGoodsList;

    @ElementList(entry = "magicGoods", type = MagicGoods.class, required = false)
    private List<MagicGoods> magicGoodsList;

    @ElementList(entry = "moneyGoods", type = MoneyGoods.class, required = false)
    private List<MoneyGoods> moneyGoodsList;

    @ElementList(entry = "fuelGoods", type = FuelGoods.class, required = false)
    private List<FuelGoods> fuelGoodsList;

    /**
     * Children use the entry name y. Like friends and purchased goods, this list does not affect
     * hasUpdateGoods.
     */
    @ElementList(entry = "y", type = InformationMessage.class, required = false)
    private List<InformationMessage> informationMessages;

    /**
     * This and the three attributes below are optional with boxed or String types, so each stays
     * null when absent and callers must null-check before unboxing. blc maps to baseLocationID and
     * lc to locationID.
     */
    @Attribute(name = "tutorID", required = false)
    private Long tutorID;

    @Attribute(name = "blc", required = false)
    private Long baseLocationID;

    @Attribute(name = "host", required = false)
    private String host;

    @Attribute(name = "lc", required = false)
    private Long locationID;

    /**
     * Returns a wildcard list type, so callers can read ArmorGoods but the compiler stops them
     * from adding elements through this reference. The cannon, sail and ship getters behave the
     * same way.
     */
    public List<? extends ArmorGoods> getArmorGoodsList() {
        return armorGoodsList;
    }

    public Long getBaseLocationID() {
        return baseLocationID;
    }

    public List<CannonBallGoods> getCannonBallGoodsList() {
        return cannonBallGoodsList;
    }

    public List<? extends CannonGoods> getCannonGoodsList() {
        return cannonGoodsList;
    }

    public ClientData getClientData() {
        return clientData;
    }

    public List<FuelGoods> getFuelGoodsList() {
        return fuelGoodsList;
    }

    public String getHost() {
        return host;
    }

    public List<InformationMessage> getInformationMessages() {
        return informationMessages;
    }

    public List<Friend> getListFriends() {
        return listFriends;
    }

    public Long getLocationID() {
        return locationID;
    }

    public String getLogin() {
        return login;
    }

    public List<MagicGoods> getMagicGoodsList() {
        return magicGoodsList;
    }

    public List<MoneyGoods> getMoneyGoodsList() {
        return moneyGoodsList;
    }

    public String getPassword() {
        return password;
    }

    public List<PirateGoods> getPirateGoodsList() {
        return pirateGoodsList;
    }

    public List<PurchasedGood> getPurchasedGoodList() {
        return purchasedGoodList;
    }

    public List<? extends SailGoods> getSailGoodsList() {
        return sailGoodsList;
    }

    public List<? extends ShipGoods> getShipGoodsList() {
        return shipGoodsList;
    }

    public String getStatus() {
        return status;
    }

    public Long getTutorID() {
        return tutorID;
    }

    public long getUserID() {
        return userID;
    }

    /**
     * Returns true when at least one of the nine goods catalogue fields is non-null, checked by
     * reference only, so an empty list still counts. Friends, purchased goods, client data and
     * information messages never affect the result. Example: after only setFuelGoodsList(new
     * ArrayList<>()) the result is true, while after only setListFriends(...) it is false.
     */
    public boolean hasUpdateGoods() {
        return armorGoodsList != null
                || cannonGoodsList != null
                || cannonBallGoodsList != null
                || pirateGoodsList != null
                || shipGoodsList != null
                || sailGoodsList != null
                || magicGoodsList != null
                || moneyGoodsList != null
                || fuelGoodsList != null;
    }

    /**
     * The setters accept the concrete element type even where the getter returns a wildcard. They
     * store the caller's list itself, without copying.
     */
    public void setArmorGoodsList(List<ArmorGoods> armorGoodsList) {
        this.armorGoodsList = armorGoodsList;
    }

    public void setBaseLocationID(Long baseLocationID) {
        this.baseLocationID = baseLocationID;
    }

    public void setCannonBallGoodsList(List<CannonBallGoods> cannonBallGoodsList) {
        this.cannonBallGoodsList = cannonBallGoodsList;
    }

    public void setCannonGoodsList(List<CannonGoods> cannonGoodsList) {
        this.cannonGoodsList = cannonGoodsList;
    }

    public void setClientData(ClientData clientData) {
        this.clientData = clientData;
    }

    public void setFuelGoodsList(List<FuelGoods> fuelGoodsList) {
        this.fuelGoodsList = fuelGoodsList;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setInformationMessages(List<InformationMessage> informationMessages) {
        this.informationMessages = informationMessages;
    }

    public void setListFriends(List<Friend> listFriends) {
        this.listFriends = listFriends;
    }

    public void setLocationID(Long locationID) {
        this.locationID = locationID;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMagicGoodsList(List<MagicGoods> magicGoodsList) {
        this.magicGoodsList = magicGoodsList;
    }

    public void setMoneyGoodsList(List<MoneyGoods> moneyGoodsList) {
        this.moneyGoodsList = moneyGoodsList;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPirateGoodsList(List<PirateGoods> pirateGoodsList) {
        this.pirateGoodsList = pirateGoodsList;
    }

    public void setPurchasedGoodList(List<PurchasedGood> purchasedGoodList) {
        this.purchasedGoodList = purchasedGoodList;
    }

    public void setSailGoodsList(List<SailGoods> sailGoodsList) {
        this.sailGoodsList = sailGoodsList;
    }

    public void setShipGoodsList(List<ShipGoods> shipGoodsList) {
        this.shipGoodsList = shipGoodsList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTutorID(Long tutorID) {
        this.tutorID = tutorID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
}
