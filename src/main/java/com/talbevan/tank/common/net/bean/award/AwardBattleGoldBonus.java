/*
 * A battle gold bonus record with an id, a title, a subtype, a sum and a modification time. Only
 * id, title, subtype and modifiedTimeL map to required Simple XML attributes; titleID, sum and
 * modifiedTime live only in memory. getId and setId are overridden to use this class's own id
 * field.
 */
package com.talbevan.tank.common.net.bean.award;

import com.talbevan.tank.common.persistance.Entity;

import java.util.Date;

import org.simpleframework.xml.Attribute;

public class AwardBattleGoldBonus extends Entity {
    /**
     * A private id declared here, which the overridden accessors read and write.
     */
    @Attribute(name = "id", required = true)
    private long id;
    @Attribute(name="t", required=true)
    private String title;
    private long titleID;
    @Attribute(name="st", required=true)
    private int subtype;
    private int sum;
    private Date modifiedTime;
    @Attribute(name = "mtl", required = true)
    private Long modifiedTimeL;

    public AwardBattleGoldBonus(){

    }

    /**
     * Copies the Entity part through super, then each field; the Date and the boxed Long are
     * shared by reference with the source.
     */
    public AwardBattleGoldBonus(AwardBattleGoldBonus other) {
        super(other);

        this.id = other.id;
        this.title = other.title;
        this.titleID = other.titleID;
        this.subtype = other.subtype;
        this.sum = other.sum;
        this.modifiedTime = other.modifiedTime;
        this.modifiedTimeL = other.modifiedTimeL;
    }

    @Override
    public long getId() {
        return id;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public Long getModifiedTimeL() {
        return modifiedTimeL;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getSum() {
        return sum;
    }

    public String getTitle() {
        return title;
    }

    public long getTitleID() {
        return titleID;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setModifiedTimeL(Long modifiedTimeL) {
        this.modifiedTimeL = modifiedTimeL;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleID(long titleID) {
        this.titleID = titleID;
    }

    /**
     * Unlike AbstractAwardItem, this does not append Entity's string form.
     */
    @Override
    public String toString() {
        return "AwardBattleGoldBonus{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", titleID=" + titleID +
                ", subtype=" + subtype +
                ", sum=" + sum +
                ", modifiedTime=" + modifiedTime +
                ", modifiedTimeL=" + modifiedTimeL +
                '}';
    }
}
