/*
 * Describes a pirate offered in the market: a pirate type plus four float coefficients for cannon
 * charge time, ship speed, ship repair and cannon accuracy. Every attribute is required, so XML
 * that lacks any of them fails to deserialize instead of defaulting to zero. There is no explicit
 * constructor, so the implicit empty one serves Simple XML.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.piratesfight.client.util.PirateType;
import com.talbevan.tank.common.net.bean.goods.Goods;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "pirateGoods")
public class PirateGoods extends Goods {

    @Attribute(name = "pirateType", required = true)
    private PirateType pirateType;

    /**
     * The coefficients are stored exactly as read, with no range check or normalisation.
     */
    @Attribute(name = "cannonChargeTimeCoef", required = true)
    private float cannonChargeTimeCoef;

    @Attribute(name = "shipSpeedCoef", required = true)
    private float shipSpeedCoef;

    @Attribute(name = "shipRepairCoef", required = true)
    private float shipRepairCoef;

    @Attribute(name = "cannonAccuracyCoef", required = true)
    private float cannonAccuracyCoef;

    public float getCannonAccuracyCoef() {
        return cannonAccuracyCoef;
    }

    public float getCannonChargeTimeCoef() {
        return cannonChargeTimeCoef;
    }

    public PirateType getPirateType() {
        return pirateType;
    }

    public float getShipRepairCoef() {
        return shipRepairCoef;
    }

    public float getShipSpeedCoef() {
        return shipSpeedCoef;
    }

    public void setCannonAccuracyCoef(float cannonAccuracyCoef) {
        this.cannonAccuracyCoef = cannonAccuracyCoef;
    }

    public void setCannonChargeTimeCoef(float cannonChargeTimeCoef) {
        this.cannonChargeTimeCoef = cannonChargeTimeCoef;
    }

    public void setPirateType(PirateType pirateType) {
        this.pirateType = pirateType;
    }

    public void setShipRepairCoef(float shipRepairCoef) {
        this.shipRepairCoef = shipRepairCoef;
    }

    public void setShipSpeedCoef(float shipSpeedCoef) {
        this.shipSpeedCoef = shipSpeedCoef;
    }
}
