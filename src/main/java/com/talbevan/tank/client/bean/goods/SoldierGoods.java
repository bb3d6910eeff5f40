/*
 * Tank goods typed as SOLDIER, adding a required count and use_place read from XML; its tank id,
 * like AttachmentGoods, is the inherited shipID.
 */
package com.talbevan.tank.client.bean.goods;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

import org.simpleframework.xml.Attribute;

public class SoldierGoods extends TankGoods {

    @Attribute(name = "count", required = true)
    protected int count;

    @Attribute(name = "use_place", required = true)
    protected int usePlace;

    public SoldierGoods() {
        goodsType = GoodsType.SOLDIER;
    }

    public SoldierGoods(Goods goods) {
        super(goods);
        goodsType = GoodsType.SOLDIER;
    }

    /**
     * Copies an AttachmentGoods through the TankGoods copy constructor; count and usePlace stay 0.
     */
    public SoldierGoods(AttachmentGoods goods) {
        super(goods);
        goodsType = GoodsType.SOLDIER;
    }

    /**
     * Package-level shortcut setting only id and count; goodsType is not assigned here, but
     * getGoodsType returns SOLDIER regardless.
     */
    SoldierGoods(long id, int count) {
        this.id = id;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public GoodsType getGoodsType() {
        // Constant result, independent of the goodsType field.
        return GoodsType.SOLDIER;
    }

    @Override
    public long getTankID() {
        return shipID;
    }

    public int getUsePlace() {
        return usePlace;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUsePlace(int usePlace) {
        this.usePlace = usePlace;
    }

    @Override
    public String toString() {
        return  "\nBIZON SoldierGoods{" +
                ", id=" + id +
                ", tankID=" + getTankID() +
                ", title=" + title +
                ", engineGoodsID=" + engineGoodsID +
                '}';
    }
}
