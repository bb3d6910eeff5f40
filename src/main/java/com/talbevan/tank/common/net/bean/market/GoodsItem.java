/*
 * Jackson 1.x mapping of one line of goods with its ID, goods type, money type and count. Field
 * visibility is ANY and getters and setters are hidden, so JSON reads and writes the private
 * fields directly under short keys. Unknown keys in incoming JSON are skipped rather than failing
 * the read.
 */
package com.talbevan.tank.common.net.bean.market;

import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsItem {
    @JsonProperty("gid")
    private long goodsID;
    @JsonProperty("gt")
    private GoodsType goodsType;
    @JsonProperty("mt")
    private MoneyType moneyType;
    @JsonProperty("c")
    private int count;

    /**
     * The no-argument constructor lets Jackson create the object before filling its fields. Keys
     * absent from the JSON leave count and goodsID at 0 and both enum fields null.
     */
    public GoodsItem() {
    }

    public int getCount() {
        return this.count;
    }

    public long getGoodsID() {
        return this.goodsID;
    }

    public GoodsType getGoodsType() {
        return this.goodsType;
    }

    public MoneyType getMoneyType() {
        return this.moneyType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsID(long goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public GoodsItem(long goodsID, GoodsType goodsType, MoneyType moneyType, int count) {
        this.goodsID = goodsID;
        this.goodsType = goodsType;
        this.moneyType = moneyType;
        this.count = count;
    }
}
