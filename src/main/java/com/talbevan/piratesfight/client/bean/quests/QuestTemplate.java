/*
 * Read-only quest description bound to a questTemplate XML element through Simple XML attribute
 * annotations, with one field per attribute. Attributes marked required must be present when the
 * element is read, and optional ones keep Java defaults when absent. The two enum-typed fields are
 * matched against constant names: QuestTemplateComplexity from this package and QuestStatus from
 * the shared common package. The setters let code build or adjust a template by hand.
 */
package com.talbevan.piratesfight.client.bean.quests;

import com.talbevan.tank.common.net.bean.quests.QuestStatus;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "questTemplate")
public class QuestTemplate {

    /**
     * An absent optional attribute leaves this int at 0, so a missing value cannot be told apart
     * from a zero award count.
     */
    @Attribute(name="awardCount", required = false)
    private int awardCount;

    /**
     * The three optional award strings stay null when their attributes are missing, so callers
     * must null-check them before display.
     */
    @Attribute(name="awardGoodTitle", required = false)
    private String awardGoodTitle;

    @Attribute(name="awardIcon", required = false)
    private String awardIcon;

    @Attribute(name="awardTitle", required = false)
    private String awardTitle;

    /**
     * count and currentCount are both required ints; Simple XML refuses an element that lacks
     * either, rather than defaulting it to 0.
     */
    @Attribute(name="count", required = true)
    private int count;

    @Attribute(name="currentCount", required = true)
    private int currentCount;

    @Attribute(name="description", required = true)
    private String description;

    @Attribute(name="icon", required = true)
    private String icon;

    @Attribute(name="questAwardDescription", required = true)
    private String questAwardDescription;

    /**
     * The attribute text must name one of LIGHT, MIDDLE or HARD exactly; any other value cannot be
     * converted to the enum.
     */
    @Attribute(name="questTemplateComplexity", required = true)
    private QuestTemplateComplexity questTemplateComplexity;

    @Attribute(name="questTemplateRestriction", required = true)
    private String questTemplateRestriction;

    /**
     * The only optional string outside the award group, so it may be null even on a fully valid
     * element.
     */
    @Attribute(name="questTemplateShips", required = false)
    private String questTemplateShips;

    /**
     * Converted by constant name into the QuestStatus enum from the common package, so its text
     * must match one of that enum's constants.
     */
    @Attribute(name="questTemplateStatus", required = true)
    private QuestStatus questTemplateStatus;

    @Attribute(name="targetShipTitle", required = true)
    private String targetShipTitle;

    @Attribute(name="title", required = true)
    private String title;

    /**
     * Simple XML creates the object through this no-argument constructor and then writes the
     * annotated fields directly.
     */
    public QuestTemplate() {
    }

    public int getAwardCount() {
        return awardCount;
    }

    public String getAwardGoodTitle() {
        return awardGoodTitle;
    }

    public String getAwardIcon() {
        return awardIcon;
    }

    public String getAwardTitle() {
        return awardTitle;
    }

    public int getCount() {
        return count;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getQuestAwardDescription() {
        return questAwardDescription;
    }

    public QuestTemplateComplexity getQuestTemplateComplexity() {
        return questTemplateComplexity;
    }

    public String getQuestTemplateRestriction() {
        return questTemplateRestriction;
    }

    public String getQuestTemplateShips() {
        return questTemplateShips;
    }

    public QuestStatus getQuestTemplateStatus() {
        return questTemplateStatus;
    }

    public String getTargetShipTitle() {
        return targetShipTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public void setAwardGoodTitle(String awardGoodTitle) {
        this.awardGoodTitle = awardGoodTitle;
    }

    public void setAwardIcon(String awardIcon) {
        this.awardIcon = awardIcon;
    }

    public void setAwardTitle(String awardTitle) {
        this.awardTitle = awardTitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setQuestAwardDescription(String questAwardDescription) {
        this.questAwardDescription = questAwardDescription;
    }

    public void setQuestTemplateComplexity(QuestTemplateComplexity questTemplateComplexity) {
        this.questTemplateComplexity = questTemplateComplexity;
    }

    public void setQuestTemplateRestriction(String questTemplateRestriction) {
        this.questTemplateRestriction = questTemplateRestriction;
    }

    public void setQuestTemplateShips(String questTemplateShips) {
        this.questTemplateShips = questTemplateShips;
    }

    public void setQuestTemplateStatus(QuestStatus questTemplateStatus) {
        this.questTemplateStatus = questTemplateStatus;
    }

    public void setTargetShipTitle(String targetShipTitle) {
        this.targetShipTitle = targetShipTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
