/*
 * Maps an XML command element to a Java object through Simple XML annotations, with each field
 * held as an attribute. login, level, shipTitle, shipType and shipLvl are marked required and the
 * rest are optional. The class is Serializable and holds only a no-argument constructor plus plain
 * getters and setters.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.types.ShipType;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "command")
public class AutoFightCommand implements Serializable {

    @Attribute(name = "login", required = true)
    private String login;
    /**
     * Optional attributes use boxed types, so an absent attribute leaves the field null rather
     * than 0; rating, clientID and fleetIndex are the boxed ones.
     */
    @Attribute(name = "rating", required = false)
    private Integer rating;
    @Attribute(name = "level", required = true)
    private int level;
    @Attribute(name = "shipTitle", required = true)
    private String shipTitle;
    @Attribute(name = "shipType", required = true)
    private ShipType shipType;
    @Attribute(name = "shipLvl", required = true)
    private int shipLvl;
    /**
     * The XML name is client_id while the Java field is clientID, and the attribute name is what
     * appears in the document.
     */
    @Attribute(name = "client_id", required = false)
    private Long clientID;
    @Attribute(name = "tag", required = false)
    private String tag;
    @Attribute(name = "fleetIndex", required = false)
    private Integer fleetIndex;

    /**
     * Lets Simple XML build the object before it sets the attributes.
     */
    public AutoFightCommand() {
    }

    public Long getClientID() {
        return clientID;
    }

    public Integer getFleetIndex() {
        return fleetIndex;
    }

    public int getLevel() {
        return level;
    }

    public String getLogin() {
        return login;
    }

    public Integer getRating() {
        return rating;
    }

    public int getShipLvl() {
        return shipLvl;
    }

    public String getShipTitle() {
        return shipTitle;
    }

    public ShipType getShipType() {
        return shipType;
    }

    public String getTag() {
        return tag;
    }

    public void setClientID(Long clientID) {
        this.clientID = clientID;
    }

    public void setFleetIndex(Integer fleetIndex) {
        this.fleetIndex = fleetIndex;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setShipLvl(int shipLvl) {
        this.shipLvl = shipLvl;
    }

    public void setShipTitle(String shipTitle) {
        this.shipTitle = shipTitle;
    }

    public void setShipType(ShipType shipType) {
        this.shipType = shipType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
