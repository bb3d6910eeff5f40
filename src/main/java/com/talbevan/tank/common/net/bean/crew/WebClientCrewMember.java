/*
 * Describes one crew member as a JSON bean that Jackson maps field by field, ignoring getters,
 * setters and unknown keys. The field names are the JSON keys, so fName and lName travel under
 * exactly those spellings, and their accessors getfName and setlName keep the same odd case.
 */
package com.talbevan.tank.common.net.bean.crew;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A crew member of the client's tank.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebClientCrewMember implements JSONWebBean {

    /**
     * Missing numeric keys read as 0 and a missing commander as false, so absence cannot be told
     * apart from those values.
     */
    private long crewMemberTemplateID;
    private String position;
    /**
     * Strings stay null when absent, so either part of the name can arrive as null.
     */
    private String fName;
    private String lName;
    private String typeInfo;
    private String avatar;
    /**
     * repair and time are carried as plain numbers, and nothing in the class checks their range or
     * sign.
     */
    private int repair;
    private long time;
    private boolean commander;

    public long getCrewMemberTemplateID() {
        return crewMemberTemplateID;
    }

    public void setCrewMemberTemplateID(long crewMemberTemplateID) {
        this.crewMemberTemplateID = crewMemberTemplateID;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRepair() {
        return repair;
    }

    public void setRepair(int repair) {
        this.repair = repair;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isCommander() {
        return commander;
    }

    public void setCommander(boolean commander) {
        this.commander = commander;
    }
}
