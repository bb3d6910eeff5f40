/*
 * A market goods entry for ship armor: it extends Goods with a hits value, ship type, ship level,
 * model path and armoring string. Simple XML maps each of these to a required attribute of an
 * armorGoods element.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.ShipType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "armorGoods")
public class ArmorGoods extends Goods {

    /**
     * All five attributes are required=true, so reading an armorGoods element that lacks any one
     * of them fails instead of falling back to a default.
     */
    @Attribute(name = "hits", required = true)
    protected int hits;

    @Attribute(name = "shipType", required = true)
    protected ShipType shipType;

    @Attribute(name = "shipLevel", required = true)
    protected int shipLevel;

    @Attribute(name = "pathModel", required = true)
    protected String pathModel;

    @Attribute(name = "armoring", required = true)
    protected String armoring;

    public ArmorGoods() {
    }

    /**
     * Copy constructor: super(armorGoods) copies the Goods part, then the five armor fields are
     * copied by plain assignment, so object fields are shared with the source.
     */
    public ArmorGoods(ArmorGoods armorGoods) {
        super(armorGoods);
        hits = armorGoods.hits;
        shipType = armorGoods.shipType;
        shipLevel = armorGoods.shipLevel;
        pathModel = armorGoods.pathModel;
        armoring = armorGoods.armoring;
    }

    /**
     * Only the Goods part is copied; hits and shipLevel stay 0 and shipType, pathModel and
     * armoring stay null until their setters run.
     */
    public ArmorGoods(Goods goods) {
        super(goods);
    }

    public String getArmoring() {
        return armoring;
    }

    public int getHits() {
        return hits;
    }

    public String getPathModel() {
        return pathModel;
    }

    public int getShipLevel() {
        return shipLevel;
    }

    public ShipType getShipType() {
        return shipType;
    }

    public void setArmoring(String armoring) {
        this.armoring = armoring;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setPathModel(String pathModel) {
        this.pathModel = pathModel;
    }

    public void setShipLevel(int shipLevel) {
        this.shipLevel = shipLevel;
    }

    public void setShipType(ShipType shipType) {
        this.shipType = shipType;
    }
}
