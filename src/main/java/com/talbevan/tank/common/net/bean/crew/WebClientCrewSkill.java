/*
 * Reports the state of one crew skill, its level and two flags, as a JSON bean mapped through its
 * fields, with unknown keys skipped.
 */
package com.talbevan.tank.common.net.bean.crew;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The client's state of a crew skill.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebClientCrewSkill implements JSONWebBean {

    /**
     * An absent id or level reads as 0, and an absent hidden or locked reads as false.
     */
    private long crewSkillID;
    private int level;
    /**
     * hidden and locked are independent booleans with no rule tying them to level, so all four
     * combinations of the flags can arrive.
     */
    private boolean hidden;
    private boolean locked;

    public long getCrewSkillID() {
        return crewSkillID;
    }

    public void setCrewSkillID(long crewSkillID) {
        this.crewSkillID = crewSkillID;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
