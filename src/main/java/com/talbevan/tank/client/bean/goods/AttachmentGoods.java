/*
 * Tank goods typed as ATTACHMENT: each constructor sets the inherited goodsType field, and
 * getGoodsType returns the constant whatever that field holds.
 */
package com.talbevan.tank.client.bean.goods;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

import org.simpleframework.xml.Root;

@Root(name = "attachmentGoods")
public class AttachmentGoods extends TankGoods {

    public AttachmentGoods() {
        goodsType = GoodsType.ATTACHMENT;
    }

    public AttachmentGoods(Goods goods) {
        super(goods);
        goodsType = GoodsType.ATTACHMENT;
    }

    /**
     * Goes through the TankGoods copy constructor, so the tank fields are copied as well.
     */
    public AttachmentGoods(AttachmentGoods goods) {
        super(goods);
        goodsType = GoodsType.ATTACHMENT;
    }

    @Override
    public GoodsType getGoodsType() {
        return GoodsType.ATTACHMENT;
    }

    @Override
    public long getTankID() {
        // Returns the inherited shipID, not the own id that TankGoods returns.
        return shipID;
    }

    @Override
    public String toString() {
        return  "\nBIZON AttachmentGoods{" +
                ", id=" + id +
                ", tankID=" + getTankID() +
                ", title=" + title +
                ", engineGoodsID=" + engineGoodsID +
                '}';
    }
}
