/*
 * A Goods entry for the market that adds a coins count, read from or written to the moneyGoods XML
 * element.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "moneyGoods")
public class MoneyGoods extends Goods {

    /**
     * A missing coins attribute reads as 0. Simple XML builds instances through the no-argument
     * constructor, so parsed ones also start as GOLD.
     */
    @Attribute(name = "coins", required = false)
    private int coins;

    /**
     * Every instance is tagged GOLD when created. goodsType is inherited from Goods.
     */
    public MoneyGoods() {
        goodsType = GoodsType.GOLD;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
