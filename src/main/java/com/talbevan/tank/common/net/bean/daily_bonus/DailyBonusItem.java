/*
 * Describes one day's reward: silver and free experience as primitives, premium battles and
 * premium days as nullable Integers, and a list of GoodsItem entries. All of them are read and
 * written through plain accessors.
 */
package com.talbevan.tank.common.net.bean.daily_bonus;

import com.talbevan.tank.common.net.bean.market.GoodsItem;

import java.util.List;

public class DailyBonusItem {
    private int silver;
    private int freeExp;
    /**
     * Boxed Integer, so it can be null, while silver and freeExp are primitives that default to 0.
     */
    private Integer premiumBattles;
    private Integer premiumDays;
    private List<GoodsItem> goodsItems;

    public int getFreeExp() {
        return freeExp;
    }

    public List<GoodsItem> getGoodsItems() {
        return goodsItems;
    }

    public Integer getPremiumBattles() {
        return premiumBattles;
    }

    public Integer getPremiumDays() { return premiumDays; }

    public int getSilver() {
        return silver;
    }

    public void setFreeExp(int freeExp) {
        this.freeExp = freeExp;
    }

    public void setGoodsItems(List<GoodsItem> goodsItems) {
        this.goodsItems = goodsItems;
    }

    public void setPremiumBattles(Integer premiumBattles) {
        this.premiumBattles = premiumBattles;
    }

    public void setPremiumDays(Integer premiumDays) { this.premiumDays = premiumDays; }

    public void setSilver(int silver) {
        this.silver = silver;
    }

    @Override
    public String toString() {
        // Starts with a newline, so when a list of items is printed inside
        // DailyBonusDescriptor.toString, each item begins on its own line.
        return "\nDailyBonusItem{" +
                " silver=" + silver +
                ", freeExp=" + freeExp +
                ", premiumBattles=" + premiumBattles +
                ", premiumDays=" + premiumDays +
                ", goodsItems=" + goodsItems +
                '}';
    }
}
