/*
 * Plain data bean for one line of battle goods, tagged with protocol version V_44. It has no
 * logic: it holds whatever its setters were given and returns it unchanged.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.GoodsType;

/**
 * Goods received in a battle: goods id, goods type and count.
 */
@Protocol(version = ProtocolVersion.V_44)
public class GoodsItem {

    private long goodsID;
    /**
     * Null until set.
     */
    private GoodsType goodsType;
    /**
     * Not range-checked, so zero or negative counts are stored as given.
     */
    private int count;

    public long getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(long goodsID) {
        this.goodsID = goodsID;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
