/*
 * Directed edge between two tree items, given by their ids and read from treeLink entries in a
 * Tree's treeLinks list.
 */
package com.talbevan.piratesfight.client.bean.progress;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "treeLink")
public class TreeLink {
    @Attribute(name = "id", required = true)
    private long id;

    /**
     * from and to are optional boxed values, so either may be null when its attribute is missing.
     */
    @Attribute(name = "from", required = false)
    private Long fromTreeItemID;

    @Attribute(name = "to", required = false)
    private Long toTreeItemID;

    public Long getFromTreeItemID() {
        return fromTreeItemID;
    }

    public long getId() {
        return id;
    }

    public Long getToTreeItemID() {
        return toTreeItemID;
    }

    public void setFromTreeItemID(Long fromTreeItemID) {
        this.fromTreeItemID = fromTreeItemID;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setToTreeItemID(Long toTreeItemID) {
        this.toTreeItemID = toTreeItemID;
    }

    /**
     * Prints both ends even when they are null.
     */
    @Override
    public String toString() {
        return "TreeLink{" +
                "id=" + id +
                ", fromTreeItemID=" + fromTreeItemID +
                ", toTreeItemID=" + toTreeItemID +
                '}';
    }
}
