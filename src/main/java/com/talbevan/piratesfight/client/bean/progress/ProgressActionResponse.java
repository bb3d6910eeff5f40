/*
 * Server reply to a progress action. It always holds a status and three required integers. It may
 * also hold a tree, a single tree item or a list of ship ids. Simple XML fills the fields when the
 * progress-action-response element is read.
 */
package com.talbevan.piratesfight.client.bean.progress;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "progress-action-response")
public class ProgressActionResponse {
    /**
     * Дерево. Может отсутствовать.
     */
    @Element(name = "tree", required = false, type = Tree.class)
    private Tree tree;

    /**
     * Matched against a tree_item child element. The name given here, not TreeItem's treeItem root
     * name, decides what is read.
     */
    @Element(name = "tree_item", required = false, type = TreeItem.class)
    private TreeItem treeItem;

    /**
     * Список ID кораблей. Может быть null
     */
    @ElementList(entry = "id", name = "id-list", required = false, type = Long.class)
    private List<Long> shipListIds;

    /**
     * Статус ответа
     */
    @Attribute(name = "status", required = true)
    private ProgressStatus status;

    /**
     * priceReal, priceGame and minShipExp are required, so a reply that lacks any of them fails to
     * parse instead of yielding 0.
     */
    @Attribute(name = "priceReal", required = true)
    private int priceReal;

    @Attribute(name = "priceGame", required = true)
    private int priceGame;

    /*
    * Минимальный опыт корабля.
     */
    @Attribute(name = "minShipExp", required = true)
    private int minShipExp;

    public int getMinShipExp() {
        return minShipExp;
    }

    public int getPriceGame() {
        return priceGame;
    }

    public int getPriceReal() {
        return priceReal;
    }

    /**
     * Null when the id-list element is absent from the reply.
     */
    public List<Long> getShipListIds() {
        return shipListIds;
    }

    public ProgressStatus getStatus() {
        return status;
    }

    /**
     * Null when the reply carried no tree element.
     */
    public Tree getTree() {
        return tree;
    }

    public TreeItem getTreeItem() {
        return treeItem;
    }

    public void setMinShipExp(int minShipExp) {
        this.minShipExp = minShipExp;
    }

    public void setPriceGame(int priceGame) {
        this.priceGame = priceGame;
    }

    public void setPriceReal(int priceReal) {
        this.priceReal = priceReal;
    }

    public void setShipListIds(List<Long> shipListIds) {
        this.shipListIds = shipListIds;
    }

    public void setStatus(ProgressStatus status) {
        this.status = status;
    }

    public void setTree(Tree tree) {
        this.tree = tree;
    }

    public void setTreeItem(TreeItem treeItem) {
        this.treeItem = treeItem;
    }
}
