/*
 * Describes a crew skill item in Simple XML as a crew_skill element whose data sits in short-named
 * attributes. Because strict is false, unknown attributes and elements are skipped, and every
 * attribute is optional. The class is also Serializable for Java serialization.
 */
package com.talbevan.tank.common.net.bean.crew;

import java.io.Serializable;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Crew skill goods.
 */
@Root(name = "crew_skill", strict = false)
public class WebCrewSkill implements Serializable {

    /**
     * The wire names are the annotation names, not the field names: t carries the title, d the
     * description, p the picture, ml the multi level and mt the modified time.
     */
    @Attribute(name = "id", required = false)
    private long id;
    @Attribute(name = "t", required = false)
    private String title;
    @Attribute(name = "d", required = false)
    private String description;
    @Attribute(name = "p", required = false)
    private String picture;
    /**
     * A missing numeric attribute leaves 0, and a missing string attribute leaves null.
     */
    @Attribute(name = "ml", required = false)
    private int multiLevel;
    @Attribute(name = "mt", required = false)
    private long modifiedTimeL;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getMultiLevel() {
        return multiLevel;
    }

    public void setMultiLevel(int multiLevel) {
        this.multiLevel = multiLevel;
    }

    public long getModifiedTimeL() {
        return modifiedTimeL;
    }

    public void setModifiedTimeL(long modifiedTimeL) {
        this.modifiedTimeL = modifiedTimeL;
    }
}
