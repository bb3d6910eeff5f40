/*
 * Describes an amplifier entry sold as goods. It extends Goods and tags itself with
 * GoodsType.AMPLIFIER_GOODS when constructed. It carries a consumable type and count, plus two
 * transient values, stock left and a config list, that plain accessors read and write.
 */
package com.talbevan.tank.common.net.bean.goods.amplifier;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.AmplifierConsumablesType;
import com.talbevan.tank.common.types.GoodsType;

import java.util.List;

public class AmplifierGoods extends Goods {
    private AmplifierConsumablesType consumableType;
    private int count;
    /**
     * transient keeps leftInStock and the config list out of Java serialization, so a deserialized
     * copy holds 0 and null until they are set again.
     */
    private transient int leftInStock;
    private transient List<AmplifierConfig> amplifierConfigList;

    public AmplifierGoods() {
        this.goodsType = GoodsType.AMPLIFIER_GOODS;
    }

    public List<AmplifierConfig> getAmplifierConfigList() {
        return amplifierConfigList;
    }

    public AmplifierConsumablesType getConsumableType() {
        return consumableType;
    }

    public int getCount() {
        return count;
    }

    public int getLeftInStock() {
        return leftInStock;
    }

    public void setAmplifierConfigList(List<AmplifierConfig> amplifierConfigList) {
        this.amplifierConfigList = amplifierConfigList;
    }

    public void setConsumableType(AmplifierConsumablesType consumableType) {
        this.consumableType = consumableType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLeftInStock(int leftInStock) {
        this.leftInStock = leftInStock;
    }
}
