/*
 * Extends Ship with tank data read from a ship XML element: optional ammo and magic configs, tower
 * and track identifiers, a list of turret slots and several flags. Tower and track are kept only
 * as ids. The matching goods objects are fetched from the market utilities of the Services
 * singleton on every getter call, so nothing is cached in this object. Setting a goods object
 * likewise keeps only its id. Every mapped field is optional, so absent object fields stay null
 * and absent primitives stay 0.
 */
package com.talbevan.tank.client.bean.tank;

import com.talbevan.piratesfight.client.bean.client.AmmoConfigResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.common.net.bean.client.magic.MagicConfigResponse;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ship")
public class Tank extends Ship {

    @Element(name = "ammocnf", required = false, type = AmmoConfigResponse.class)
    private AmmoConfigResponse ammoConfig;

    @Element(name = "magiccnf", required = false, type = MagicConfigResponse.class)
    private MagicConfigResponse magicConfig;

    /**
     * Identifier of tower in market
     */
    @Attribute(name = "towid", required = false)
    private Long towerID;

    /**
     * Identifier of track in market
     */
    @Attribute(name = "trid", required = false)
    private Long trackID;

    /**
     * Read from a turrets element whose entries map to TurretSlot, which has the root name ts. The
     * field is null when the element is absent, and the getter returns this same list rather than
     * a copy.
     */
    @Element(name = "ts", required = false, type = TurretSlot.class)
    @ElementList(name = "turrets", required = false)
    private List<TurretSlot> turrets;

    /**
     * A primitive, so a missing rt attribute reads as 0 rather than null.
     */
    @Attribute(name = "rt", required = false)
    private int rating;

    @Attribute(name = "fvrt", required = false)
    private Boolean favorite;

    @Attribute(name = "attid", required = false)
    private Long attachmentID;

    @Attribute(name = "fc", required = false)
    private short fuelCost;

    @Attribute(name = "armorLeftID", required = false)
    private Long armorLeftID;

    @Attribute(name = "isold", required = false)
    private Boolean isOld;

    /**
     * Has no XML annotation and is transient, so it is neither read from nor written to the ship
     * element. It is set only through its setter.
     */
    private transient Long lastDefaultArmorID;

    public Long getArmorLeftID() {
        return armorLeftID;
    }

    public Long getAttachmentID() {
        return attachmentID;
    }

    public short getFuelCost() {
        return fuelCost;
    }

    public Boolean getIsOld() {
        return isOld;
    }

    public Long getLastDefaultArmorID() {
        return lastDefaultArmorID;
    }

    public int getRating() {
        return rating;
    }

    /**
     * Looks up the goods by towerID on each call, so the result comes from the market utilities
     * and not from state held here.
     */
    public TowerGoods getTowerGoods() {
        return Services.getInstance().getMarketUtils().getTowerGoods(towerID);
    }

    public Long getTowerID() {
        return towerID;
    }

    public TrackGoods getTrackGoods() {
        return Services.getInstance().getMarketUtils().getTrackGoods(trackID);
    }

    public Long getTrackID() {
        return trackID;
    }

    public List<TurretSlot> getTurrets() {
        return turrets;
    }

    /**
     * Returns true whenever an attachment id is present, whatever its value.
     */
    public boolean isTruck() {
        return this.attachmentID != null;
    }


    public void setIsOld(Boolean isOld) {
        this.isOld = isOld;
    }

    public void setArmorLeftID(Long armorLeftID) {
        this.armorLeftID = armorLeftID;
    }

    public void setAttachmentID(Long attachmentID) {
        this.attachmentID = attachmentID;
    }

    public void setFuelCost(short fuelCost) {
        this.fuelCost = fuelCost;
    }

    public void setLastDefaultArmorID(Long lastDefaultArmorID) {
        this.lastDefaultArmorID = lastDefaultArmorID;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Stores only the id of the goods. A null argument throws NullPointerException.
     */
    public void setTowerGoods(TowerGoods towerGoods) {
        this.towerID = towerGoods.getId();
    }

    public void setTowerID(Long towerID) {
        this.towerID = towerID;
    }

    public void setTrackGoods(TrackGoods trackGoods) {
        this.trackID = trackGoods.getId();
    }

    public void setTrackID(Long trackID) {
        this.trackID = trackID;
    }

    public void setTurrets(List<TurretSlot> turrets) {
        this.turrets = turrets;
    }
}
