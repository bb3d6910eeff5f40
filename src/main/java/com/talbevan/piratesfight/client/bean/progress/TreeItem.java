/*
 * A node of a progress tree as read from XML. It holds the ids of its tree and its good, a goods
 * type, a grid position, a required experience price, an optional pearl price, a status and the
 * ship's experience. getConvertX and getConvertY return the stored coordinates doubled, while getX
 * and getY return them as stored.
 */
package com.talbevan.piratesfight.client.bean.progress;

import com.talbevan.tank.common.types.GoodsType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * pearlsPrice is read from a child element, and every other value from attributes. All of them
 * except pearlsPrice, flag and newEraType are required.
 */
@Root(name = "treeItem")
public class TreeItem {

    @Attribute(name = "id", required = true)
    private long id;

    @Attribute(name = "treeID", required = true)
    private long treeID;

    @Attribute(name = "goodID", required = true)
    private long goodID;

    /**
     * Тип товара этого элемента.
     */
    @Attribute(name = "goodsType", required = true)
    private GoodsType goodsType;

    /**
     * Координата Х элемента. Умножается на 2 в {@link #getConvertX()}.
     */
    @Attribute(name = "x", required = true)
    private int x;

    /**
     * Координата Y элемента. Умножается на 2 в {@link #getConvertY()}.
     */
    @Attribute(name = "y", required = true)
    private int y;

    /**
     * Цена в опыте
     */
    @Attribute(name = "experiencePrice", required = true)
    private int experiencePrice;

    /**
     * Цена в жемчуге. Может отсутствовать
     */
    @Element(name = "pearlsPrice", required = false)
    private Integer pearlsPrice;

    /**
     * Флаг. Может отсутствовать.
     */
    @Attribute(name = "flag", required = false)
    private String flag;

    @Attribute(name = "newEraType", required = false)
    private Country newEraType;

    /**
     * Статус элемента
     */
    @Attribute(name = "status", required = true)
    private TreeItemStatus status;

    /**
     * Опыт корабля.
     */
    @Attribute(name = "shipExperience", required = true)
    private int shipExperience;

    /**
     * Doubles the stored x in int arithmetic, so x = 3 gives 6, and an x above about 1.07 billion
     * would wrap.
     */
    public int getConvertX() {
        return x * 2;
    }

    /**
     * The same doubling for y, so y = 5 gives 10.
     */
    public int getConvertY() {
        return y * 2;
    }

    public int getExperiencePrice() {
        return experiencePrice;
    }

    public String getFlag() {
        return flag;
    }

    public long getGoodID() {
        return goodID;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public long getId() {
        return id;
    }

    public Country getNewEraType() {
        return newEraType;
    }

    /**
     * Null when the pearlsPrice element was absent, so unboxing the result directly would throw.
     */
    public Integer getPearlsPrice() {
        return pearlsPrice;
    }

    /**
     * Required on read, so it is non-null after a successful parse. It is one of OPEN, CLOSE or
     * AVAILABLE_FOR_OPEN.
     */
    public TreeItemStatus getStatus() {
        return status;
    }

    public long getTreeID() {
        return treeID;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setExperiencePrice(int experiencePrice) {
        this.experiencePrice = experiencePrice;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGoodID(long goodID) {
        this.goodID = goodID;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNewEraType(Country newEraType) {
        this.newEraType = newEraType;
    }

    public void setPearlsPrice(Integer pearlsPrice) {
        this.pearlsPrice = pearlsPrice;
    }

    public void setStatus(TreeItemStatus status) {
        this.status = status;
    }

    public void setTreeID(long treeID) {
        this.treeID = treeID;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Lists only the ids and the goods type, and leaves out position, prices, status and
        // flags.
        return "TreeItem{" +
                "id=" + id +
                ", treeID=" + treeID +
                ", goodID=" + goodID +
                ", goodsType=" + goodsType +
                '}';
    }
}
