/*
 * Client request for one action on the ship progress tree, mapped to XML through Simple XML
 * annotations. The constructor sets the mandatory action. The other values are optional and are
 * filled through setters as needed: a ship, a list of ships, a tree item, an amount of experience,
 * a currency or a country.
 */
package com.talbevan.piratesfight.client.bean.progress;

import com.talbevan.tank.common.types.MoneyType;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Null optional fields are left out when written. The primitive exp has no null state, so it is
 * always written, as 0 when never set.
 */
@Root(name = "progress-action-request")
public class ProgressActionRequest {
    /**
     * Действие. Не может быть null.
     */
    @Attribute(name =  "pa", required = true)
    private ProgressAction progressAction;
    /**
     * Айди корабля
     */
    @Attribute(name =  "shipID", required = false)
    private Long shipID;
    /**
     * Список айди кораблей
     */
    @ElementList(entry = "id", name = "id-list", required = false, type = Long.class)
    private List<Long> shipListIds;
    /**
     * Айди элемента дерева.
     */
    @Attribute(name = "treeItemID", required = false)
    private Long treeItemID;
    /**
     * Количество опыта
     */
    @Attribute(name = "exp", required = false)
    private long exp;

    /**
     * Валюта для траты.
     */
    @Attribute(name = "moneyType", required = false)
    private MoneyType moneyType;

    /**
     * Страна. Может быть null.
     */
    @Attribute(name = "country", required = false)
    private Country country;

    /**
     * The only constructor, so every request gets its action here. The action fills the required
     * pa attribute, so a null action makes writing fail.
     */
    public ProgressActionRequest(ProgressAction progressAction) {
        this.progressAction = progressAction;
    }

    public Country getCountry() {
        return country;
    }

    public long getExp() {
        return exp;
    }

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public ProgressAction getProgressAction() {
        return progressAction;
    }

    public Long getShipID() {
        return shipID;
    }

    /**
     * Written as an id-list element with one id child per entry. The list is stored and returned
     * as given, not copied.
     */
    public List<Long> getShipListIds() {
        return shipListIds;
    }

    public Long getTreeItemID() {
        return treeItemID;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     * Since exp is a primitive, a value of 0 cannot be told apart from an amount that was never
     * set.
     */
    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public void setProgressAction(ProgressAction progressAction) {
        this.progressAction = progressAction;
    }

    public void setShipID(Long shipID) {
        this.shipID = shipID;
    }

    public void setShipListIds(List<Long> shipListIds) {
        this.shipListIds = shipListIds;
    }

    public void setTreeItemID(Long treeItemID) {
        this.treeItemID = treeItemID;
    }
}
