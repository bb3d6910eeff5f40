/*
 * Holds one daily bonus set: a mode string, an index and the list of DailyBonusItem rewards. The
 * accessors are plain and do no checks, so each field stays null or zero until it is set.
 */
package com.talbevan.tank.common.net.bean.daily_bonus;

import java.util.List;

public class DailyBonusDescriptor {

    private String mode;
    private int index;
    private List<DailyBonusItem> dailyBonusItems;

    public List<DailyBonusItem> getDailyBonusItems() {
        return dailyBonusItems;
    }

    public int getIndex() {
        return index;
    }

    public String getMode() {
        return mode;
    }

    public void setDailyBonusItems(List<DailyBonusItem> dailyBonusItems) {
        this.dailyBonusItems = dailyBonusItems;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        // Prints index and the item list only, and each DailyBonusItem in the list is rendered
        // through its own toString.
        return "DailyBonusDescriptor{" +
                "index=" + index +
                ", dailyBonusItems=" + dailyBonusItems +
                '}';
    }
}
