/*
 * Holds one cannonball item's shop and combat values so that the same object can be read from XML
 * attributes by Simple XML and from JSON by Jackson. Every field is optional in both formats, so
 * an absent value leaves the field at its initial value. The remaining members are plain getters
 * and setters.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Jackson reads and writes the fields directly and ignores the getters and setters, so renaming a
 * field changes the JSON keys while renaming a getter does not; unknown JSON keys are skipped
 * rather than failing the read.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Root(name = "cannonball")
public class CannonBall implements Serializable {

    @Attribute(name = "coinCost", required = false)
    private int coinCost;
    @Attribute(name = "euroCost", required = false)
    private int euroCost;
    @Attribute(name = "id", required = false)
    private long id;
    /**
     * The XML attribute is level_player while the JSON key, taken from the field name, is
     * levelPlayer, so the two formats spell this value differently.
     */
    @Attribute(name = "level_player", required = false)
    private int levelPlayer;
    /**
     * title and description start as empty strings rather than null, so a cannonball read without
     * these attributes still returns a non-null string, unlike pictureId, which stays null.
     */
    @Attribute(name = "title", required = false)
    private String title = "";
    @Attribute(name = "description", required = false)
    private String description = "";
    @Attribute(name = "pictureId", required = false)
    private String pictureId;
    @Attribute(name = "damageCoef", required = false)
    private float damageCoef;
    @Attribute(name = "count", required = false)
    private int count;
    @Attribute(name = "subType", required = false)
    private int subType;
    @Attribute(name = "armorPiercing", required = false)
    private float armorPiercing;

    /**
     * The XML and JSON readers need this no-argument constructor because they create the object
     * before they fill its fields.
     */
    public CannonBall() {
    }

    /**
     * Sets only the combat-facing fields. id, both costs and levelPlayer stay 0, and title and
     * description stay empty until their setters are called.
     */
    public CannonBall(String pictureId, float damageCoef, int count, int subType, float armorPiercing) {
        this.pictureId = pictureId;
        this.damageCoef = damageCoef;
        this.count = count;
        this.subType = subType;
        this.armorPiercing = armorPiercing;
    }

    public float getArmorPiercing() {
        return armorPiercing;
    }

    public int getCoinCost() {
        return coinCost;
    }

    public int getCount() {
        return count;
    }

    public float getDamageCoef() {
        return damageCoef;
    }

    public String getDescription() {
        return description;
    }

    public int getEuroCost() {
        return euroCost;
    }

    public long getId() {
        return id;
    }

    public int getLevelPlayer() {
        return levelPlayer;
    }

    public String getPictureId() {
        return pictureId;
    }

    public int getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public void setArmorPiercing(float armorPiercing) {
        this.armorPiercing = armorPiercing;
    }

    public void setCoinCost(int coinCost) {
        this.coinCost = coinCost;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setDamageCoef(float damageCoef) {
        this.damageCoef = damageCoef;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEuroCost(int euroCost) {
        this.euroCost = euroCost;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevelPlayer(int levelPlayer) {
        this.levelPlayer = levelPlayer;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
