/*
 * Buy or sell request for one market item. Simple XML writes it as attributes of a
 * good-item-request element: goods id, ship id, money type, goods type, operation type, tree item
 * id and count. Every attribute is required. The ids and count are primitives, so unset ones go
 * out as 0, while the three enum fields stay null until set.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "good-item-request")
public class GoodItemRequest {

    public int getCount() {
        return count;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public long getShipId() {
        return shipId;
    }

    public long getTreeItemId() {
        return treeItemId;
    }

    public TypeOperation getTypeOperation() {
        return typeOperation;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public void setShipId(long shipId) {
        this.shipId = shipId;
    }

    public void setTreeItemId(long treeItemId) {
        this.treeItemId = treeItemId;
    }

    public void setTypeOperation(TypeOperation typeOperation) {
        this.typeOperation = typeOperation;
    }

    /**
     * Primitive long, so an unset id is sent as 0.
     */
    @Attribute(name = "goodsId", required = true)
    private long goodsId;

    @Attribute(name = "shipId", required = true)
    private long shipId;

    /**
     * Enum attributes such as this one are written by constant name.
     */
    @Attribute(name = "moneyType", required = true)
    private MoneyType moneyType;

    @Attribute(name = "goodsType", required = true)
    private GoodsType goodsType;

    /**
     * Must be set before writing, because a null leaves this required attribute with no value.
     */
    @Attribute(name = "typeOperation", required = true)
    private TypeOperation typeOperation;

    @Attribute(name = "treeItemId", required = true)
    private long treeItemId;

    /**
     * An unset count goes out as 0, since the field is a primitive int.
     */
    @Attribute(name = "count", required = true)
    private int count;
}
