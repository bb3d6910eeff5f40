/*
 * Maps one edge between two skill items from XML attributes, joining fromItemID to toItemID for a
 * given tank and crew member template. Like the item nodes, it carries its own id and modification
 * time, and every attribute is required.
 */
package com.talbevan.tank.common.net.bean.crew;

import org.simpleframework.xml.Attribute;

public class WebCrewSkillItemLink {

    @Attribute(name = "id", required = true)
    private long id;
    @Attribute(name = "mt", required = true)
    private Long modifiedTimeL;

    @Attribute(name = "tid", required = true)
    private long tankID;
    @Attribute(name = "cmtid", required = true)
    private long crewMemberTemplateID;
    /**
     * fromItemID and toItemID hold item ids, the same kind of value as the id attribute of a skill
     * item. This class does not check that such items exist.
     */
    @Attribute(name = "frid", required = true)
    private long fromItemID;
    @Attribute(name = "toid", required = true)
    private long toItemID;

    public long getCrewMemberTemplateID() {
        return crewMemberTemplateID;
    }

    public long getFromItemID() {
        return fromItemID;
    }

    public long getId() {
        return id;
    }

    public Long getModifiedTimeL() {
        return modifiedTimeL;
    }

    public long getTankID() {
        return tankID;
    }

    public long getToItemID() {
        return toItemID;
    }

    public void setCrewMemberTemplateID(long crewMemberTemplateID) {
        this.crewMemberTemplateID = crewMemberTemplateID;
    }

    public void setFromItemID(long fromItemID) {
        this.fromItemID = fromItemID;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModifiedTimeL(Long modifiedTimeL) {
        this.modifiedTimeL = modifiedTimeL;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
    }

    public void setToItemID(long toItemID) {
        this.toItemID = toItemID;
    }
}
