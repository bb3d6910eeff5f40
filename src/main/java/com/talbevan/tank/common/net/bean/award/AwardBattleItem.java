/*
 * A battle award read from XML through the AbstractAwardItem mapping. The constructor fixes its
 * type as AwardType.BATTLE. It adds an optional "pr" priority attribute and a level set outside
 * XML.
 */
package com.talbevan.tank.common.net.bean.award;

import org.simpleframework.xml.Attribute;

/**
 * Battle award goods: the award fields plus its priority and level. The level is worked out
 * by the client from the priorities of the awards of one subtype.
 */
public class AwardBattleItem extends AbstractAwardItem {

    /**
     * Optional, so when "pr" is missing the priority stays 0.
     */
    @Attribute(name = "pr", required = false)
    private int priority;
    /**
     * Not annotated, so Simple XML does not map it. It is an Integer, so it stays null until
     * setLevel is called.
     */
    private Integer level;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public AwardBattleItem() {
        super(AwardType.BATTLE);
    }
}
