/*
 * Holds the root of a market listing reply as one mixed list of goods. The tag name of each child
 * element decides which concrete Goods subclass is built. strict = false lets the reader skip XML
 * elements and attributes that are not mapped here.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "market-response", strict = false)
public class MarketListResponse {

    /**
     * The union maps each inline entry tag to a class, so an armorGoods element becomes
     * ArmorGoods, a magicGoods element becomes MagicGoods, and so on. All of them are collected
     * into this single list in document order. Every entry is optional, so a reply with no goods
     * leaves the list null rather than empty.
     */
    @ElementListUnion({
            @ElementList(entry = "armorGoods", inline = true, type = ArmorGoods.class, required = false),
            @ElementList(entry = "cannonGoods", inline = true, type = CannonGoods.class, required = false),
            @ElementList(entry = "cannonBallGoods", inline = true, type = CannonBallGoods.class, required = false),
            @ElementList(entry = "pirateGoods", inline = true, type = PirateGoods.class, required = false),
            @ElementList(entry = "shipGoods", inline = true, type = ShipGoods.class, required = false),
            @ElementList(entry = "sailGoods", inline = true, type = SailGoods.class, required = false),
            @ElementList(entry = "magicGoods", inline = true, type = MagicGoods.class, required = false),
            @ElementList(entry = "moneyGoods", inline = true, type = MoneyGoods.class, required = false),
            @ElementList(name = "good", inline = true, type = Goods.class, required = false),
    })
    List<? extends Goods> goodList;

   /**
    * Returns the stored list itself. The wildcard type lets callers read elements as Goods but not
    * add to the list.
    */
   public List<? extends Goods> getGoodList() {
        return goodList;
    }

	public void setGoodList(List<? extends Goods> goodList) {
		this.goodList = goodList;
	}    
}
