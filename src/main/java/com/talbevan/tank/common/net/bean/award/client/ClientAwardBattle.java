/*
 * Holds one award count for a client and tank. It serializes two ways: as an XML element named cab
 * with short attribute names through Simple XML, and as JSON through Jackson reading fields
 * directly. The formats differ, since clientID and subtype go only to XML while awardID, tankID
 * and count appear in both. The count is built up through add or replaced through setCount.
 */
package com.talbevan.tank.common.net.bean.award.client;

import com.talbevan.tank.common.persistance.Entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Jackson sees fields only and ignores getters and setters, so renaming an accessor does not
 * change the JSON, and unknown JSON keys are skipped instead of failing.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Root(name = "cab")
public class ClientAwardBattle extends Entity {

    @Attribute(name = "cid", required = false)
    @JsonIgnore
    private long clientID;

    @Attribute(name = "aid", required = false)
    @JsonProperty("awardID")
    private long awardID;

    @Attribute(name = "tid", required = false)
    @JsonProperty("tankID")
    private long tankID;

    @Attribute(name = "st", required = false)
    @JsonIgnore
    private int subtype;

    @Attribute(name = "cnt", required = false)
    @JsonProperty("count")
    private int count;

    /**
     * Adds value to the current count, so a negative value lowers it, and a sum past the int range
     * wraps around.
     */
    public void add(int value) {
        count += value;
    }

    public long getAwardID() {
        return awardID;
    }

    public long getClientID() {
        return clientID;
    }

    public int getCount() {
        return count;
    }

    public int getSubtype() {
        return subtype;
    }

    public long getTankID() {
        return tankID;
    }

    public void setAwardID(long awardID) {
        this.awardID = awardID;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setTankID(long tankID) {
        this.tankID = tankID;
    }

    @Override
    public String toString() {
        // The id printed here comes from Entity, and Entity's own toString is appended after the
        // closing brace.
        return "ClientAwardBattle{" +
                " id=" + id +
                " tankID=" + tankID +
                ", clientID=" + clientID +
                ", awardID=" + awardID +
                ", subtype=" + subtype +
                ", count=" + count +
                "} " + super.toString();
    }
}
