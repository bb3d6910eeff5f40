/*
 * One progress tree as sent by the server. It holds its id, a row count and a column count, and an
 * optional country, description, ship id, flag and new-era country. It also holds a list of items
 * and a list of links between them. Each TreeLink names two TreeItem ids through its from and to
 * values.
 */
package com.talbevan.piratesfight.client.bean.progress;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "tree")
public class Tree {
    @Attribute(name = "id", required = true)
    private long id;

    @Attribute(name = "country", required = false)
    private Country country;

    /**
     * cr and cc are required, so a tree element that lacks either one fails to read.
     */
    @Attribute(name = "cr", required = true)
    private int countRow;

    @Attribute(name = "cc", required = true)
    private int countColumn;

    @Attribute(name = "description", required = false)
    private String description;

    @Attribute(name = "shipID", required = false)
    private Long shipID;

    /**
     * Null, not empty, when the treeItems element is absent, so callers must check before
     * iterating.
     */
    @ElementList(name = "treeItems", required = false, type = TreeItem.class)
    private List<TreeItem> treeItems;

    @ElementList(name = "treeLinks", required = false, type = TreeLink.class)
    private List<TreeLink> treeLinks;

    /**
     * Read from the net attribute but typed Country, like TreeItem.newEraType.
     */
    @Attribute(name = "net", required = false)
    private Country newEraType;

    @Attribute(name = "flag", required = false)
    private String flag;

    public int getCountColumn() {
        return countColumn;
    }

    public int getCountRow() {
        return countRow;
    }

    public Country getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public Country getNewEraType() {
        return newEraType;
    }

    public Long getShipID() {
        return shipID;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this tree.
     */
    public List<TreeItem> getTreeItems() {
        return treeItems;
    }

    public List<TreeLink> getTreeLinks() {
        return treeLinks;
    }

    public void setCountColumn(int countColumn) {
        this.countColumn = countColumn;
    }

    public void setCountRow(int countRow) {
        this.countRow = countRow;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNewEraType(Country newEraType) {
        this.newEraType = newEraType;
    }

    public void setShipID(Long shipID) {
        this.shipID = shipID;
    }

    public void setTreeItems(List<TreeItem> treeItems) {
        this.treeItems = treeItems;
    }

    public void setTreeLinks(List<TreeLink> treeLinks) {
        this.treeLinks = treeLinks;
    }

    @Override
    public String toString() {
        // Leaves out country, flag and newEraType. Nested items and links print through their own
        // toString.
        return "Tree{" +
                "id=" + id +
                ", countRow=" + countRow +
                ", countColumn=" + countColumn +
                ", description='" + description + '\'' +
                ", shipID=" + shipID +
                ", treeItems=" + treeItems +
                ", treeLinks=" + treeLinks +
                '}';
    }
}
