/*
 * Records one purchased item by its id and goods type. Both come from optional XML attributes, so
 * a missing id reads as 0 and a missing type as null. The class is Java-serializable.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.common.types.GoodsType;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "purchasedGood")
public class PurchasedGood implements Serializable {
    @Attribute(name = "goodID",required = false)
    private long goodID;

    @Attribute(name = "goodsType",required = false)
    private GoodsType goodsType;

    public long getGoodID() {
        return goodID;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public void setGoodID(long goodID) {
        this.goodID = goodID;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }
}
