/*
 * Market goods entry for fuel. The constructor tags each new instance with GoodsType.FUEL, and
 * Simple XML fills the optional count, maximum, regen and single-buy attributes. All four are
 * boxed, so an absent attribute reads as null.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "fuelGoods")
public class FuelGoods extends Goods {

    public FuelGoods() {
        // Sets the inherited goodsType, so a newly built fuel entry is typed FUEL before any
        // attributes are read.
        goodsType = GoodsType.FUEL;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public Integer getRegen() {
        return regen;
    }

    public Boolean getSingleBuy() {
        return singleBuy;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public void setRegen(Integer regen) {
        this.regen = regen;
    }

    public void setSingleBuy(Boolean singleBuy) {
        this.singleBuy = singleBuy;
    }

    /**
     * кол-во топлива
     */
    @Attribute(name = "c", required = false)
    private Integer count;
    /**
     * макс. кол-во топлива
     */
    @Attribute(name = "mc", required = false)
    private Integer maxCount;
    /**
     * Read from r; null when absent.
     */
    @Attribute(name = "r", required = false)
    private Integer regen;
    /**
     * Read from sb; a Boolean, so it has three states: true, false and absent (null).
     */
    @Attribute(name = "sb", required = false)
    private Boolean singleBuy;

    @Override
    public String toString() {
        return "FuelGoods{" +
                "count=" + count +
                ", maxCount=" + maxCount +
                ", regen=" + regen +
                '}';
    }
}
