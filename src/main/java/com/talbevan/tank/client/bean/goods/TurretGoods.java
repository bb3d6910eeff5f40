/*
 * Describes a turret item that links two long values, cg and tg, with an int placement id. All
 * three are required XML attributes of a turretGoods element. Its goods type is fixed to TURRET:
 * both constructors set the inherited field, and the getter ignores that field.
 */
package com.talbevan.tank.client.bean.goods;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "turretGoods")
public class TurretGoods extends Goods {

    @Attribute(name="cg", required=true)
    protected long cannonGood;

    @Attribute(name="tg", required=true)
    protected long towerGood;

    @Attribute(name="pi", required=true)
    protected int placementId;

    public TurretGoods() {
        goodsType = GoodsType.TURRET;
    }

    /**
     * Resets the type after the superclass copy, so a copied Goods of another type still reports
     * TURRET.
     */
    public TurretGoods(Goods goods) {
        super(goods);
        goodsType = GoodsType.TURRET;
    }

    @Override
    public GoodsType getGoodsType() {
        return GoodsType.TURRET;
    }

    public long getCannonGood() {
        return cannonGood;
    }

    public int getPlacementId() {
        return placementId;
    }

    public long getTowerGood() {
        return towerGood;
    }

    public void setCannonGood(long cannonGood) {
        this.cannonGood = cannonGood;
    }

    public void setPlacementId(int placementId) {
        this.placementId = placementId;
    }

    public void setTowerGood(long towerGood) {
        this.towerGood = towerGood;
    }


}
