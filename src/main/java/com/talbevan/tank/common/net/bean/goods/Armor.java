/*
 * Armor goods bean read from and written to XML by the Simple framework. Each field maps to the
 * attribute named in its annotation. Because the root is non-strict, extra attributes and elements
 * in the input are skipped. Because every attribute is optional, a missing one leaves its field at
 * the Java default: 0 for the numbers and null for the strings. The bean can be created empty and
 * filled through setters, or filled at once by the seven-argument constructor.
 */
package com.talbevan.tank.common.net.bean.goods;

import java.io.Serializable;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Armor goods the client holds for a tank, with its count.
 */
@Root(name = "armors", strict = false)
public class Armor implements Serializable {

    @Attribute(name = "id", required = false)
    private long id;
    /**
     * The XML name tank_id uses an underscore, unlike the camel-case cost names, so it must be
     * spelled exactly this way in the data.
     */
    @Attribute(name = "tank_id", required = false)
    private long tankID;
    /**
     * The two costs are independent fields; either one reads 0 when its attribute is absent.
     */
    @Attribute(name = "euroCost", required = false)
    private int euroCost;
    @Attribute(name = "coinCost", required = false)
    private int coinCost;
    @Attribute(name = "title", required = false)
    private String title;
    @Attribute(name = "description", required = false)
    private String description;
    /**
     * The count is taken from the data as it is, without any check.
     */
    @Attribute(name = "count", required = false)
    private int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTankID() {
        return tankID;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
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

    /**
     * Leaves every field at its default, so a bean built this way and never filled has id 0 and
     * null title and description.
     */
    public Armor() {
    }

    /**
     * Assigns all seven fields in parameter order. id and tankID are both longs and come first, so
     * passing them in swapped order still compiles.
     */
    public Armor(long id, long tankID, int euroCost, int coinCost, String title, String description, int count) {
        this.id = id;
        this.tankID = tankID;
        this.euroCost = euroCost;
        this.coinCost = coinCost;
        this.title = title;
        this.description = description;
        this.count = count;
    }
}
