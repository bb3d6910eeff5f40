/*
 * Maps one skill node from XML through Simple XML attributes. Each node has an id, a modification
 * time, grid coordinates, a price in skill points and in gold, a hidden flag, and the crew
 * template and tank it belongs to. Every attribute is marked required, so a node that lacks any of
 * them fails to deserialize.
 */
package com.talbevan.tank.common.net.bean.crew;

import org.simpleframework.xml.Attribute;

/**
 * Has no explicit constructor; Simple XML builds it through the implicit no-argument one and then
 * fills the annotated fields.
 */
public class WebCrewSkillItem {

    @Attribute(name = "id", required = true)
    private long id;
    /**
     * Boxed Long, yet required, so after a successful read it is never null from XML, only from
     * setModifiedTimeL(null).
     */
    @Attribute(name = "mt", required = true)
    private Long modifiedTimeL;

    @Attribute(name = "x", required = true)
    private int x;
    @Attribute(name = "y", required = true)
    private int y;

    @Attribute(name = "psp", required = true)
    private int priceSkillPoints;
    @Attribute(name = "pg", required = true)
    private int priceGold;

    @Attribute(name = "h", required = true)
    private boolean hidden;

    @Attribute(name = "ctid", required = true)
    private long crewMemberTemplateID;
    @Attribute(name = "tid", required = true)
    private long tankID;

    /**
     * Returns the stored coordinate doubled with int arithmetic, e.g. x = 7 gives 14; the field
     * itself is unchanged, and getX still returns 7.
     */
    public int get2X(){
        return x*2;
    }

    public int get2Y(){
        return y*2;
    }

    public long getCrewMemberTemplateID() {
        return crewMemberTemplateID;
    }

    public long getId() {
        return id;
    }

    public Long getModifiedTimeL() {
        return modifiedTimeL;
    }

    public int getPriceGold() {
        return priceGold;
    }

    public int getPriceSkillPoints() {
        return priceSkillPoints;
    }

    public long getTankID() {
        return tankID;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setCrewMemberTemplateID(long crewMemberTemplateID) {
        this.crewMemberTemplateID = crewMemberTemplateID;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModifiedTimeL(Long modifiedTimeL) {
        this.modifiedTimeL = modifiedTimeL;
    }

    public void setPriceGold(int priceGold) {
        this.priceGold = priceGold;
    }

    public void setPriceSkillPoints(int priceSkillPoints) {
        this.priceSkillPoints = priceSkillPoints;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
