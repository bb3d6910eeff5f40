/*
 * Amplifier goods bean mapped to XML by the Simple framework under the root name amplifier. The
 * root is non-strict, so unknown input is skipped. All attributes are optional, so missing ones
 * leave 0 or null. Besides the empty constructor for setter filling, it can be built from an
 * AmplifierGoods, whose seven values it copies field for field.
 */
package com.talbevan.tank.common.net.bean.goods.amplifier;

import java.io.Serializable;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Amplifier goods the client holds, with its count.
 */
@Root(name = "amplifier", strict = false)
public class Amplifier implements Serializable {

    @Attribute(name = "id", required = false)
    private long id;
    @Attribute(name = "euroCost", required = false)
    private int euroCost;
    @Attribute(name = "coinCost", required = false)
    private int coinCost;
    @Attribute(name = "title", required = false)
    private String title;
    @Attribute(name = "description", required = false)
    private String description;
    @Attribute(name = "count", required = false)
    private int count;
    /**
     * Kept as a string, and null when the attribute is absent.
     */
    @Attribute(name = "pictureId", required = false)
    private String pictureId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getEuroCost() {
        return euroCost;
    }

    public void setEuroCost(int euroCost) {
        this.euroCost = euroCost;
    }

    public int getCoinCost() {
        return coinCost;
    }

    public void setCoinCost(int coinCost) {
        this.coinCost = coinCost;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    /**
     * Every field stays at its default until it is set.
     */
    public Amplifier() {
    }

    /**
     * Reads each value through the getters of goods, so goods must not be null. Every field of
     * this bean is filled; string references are shared with the source and not copied.
     */
    public Amplifier(AmplifierGoods goods) {
        this.id = goods.getId();
        this.euroCost = goods.getEuroCost();
        this.coinCost = goods.getCoinCost();
        this.title = goods.getTitle();
        this.description = goods.getDescription();
        this.count = goods.getCount();
        this.pictureId = goods.getPictureId();
    }
}
