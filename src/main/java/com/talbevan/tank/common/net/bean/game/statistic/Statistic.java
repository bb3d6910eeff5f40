/*
 * Holds sixteen int counters and maps them to a Simple XML element named statistic, one attribute
 * per field. Every attribute is declared required, so reading XML that lacks any one of them fails
 * rather than leaving that counter at 0. The class also implements Serializable, and its accessors
 * store and return values with no range or consistency checks.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "statistic")
public class Statistic implements Serializable {

    /**
     * The attribute names form the XML format and differ from the field names: this field is read
     * and written as win_maps, and countLoseMaps as lose_maps.
     */
    @Attribute(name = "win_maps", required = true)
    private int countWinMaps;
    @Attribute(name = "damage", required = true)
    private int damage;
    @Attribute(name = "died_pvp", required = true)
    private int diedPVP;
    @Attribute(name = "died_pve", required = true)
    private int diedPVE;
    @Attribute(name = "experience", required = true)
    private int experience;
    @Attribute(name = "max_experience", required = true)
    private int maxExperience;
    /**
     * This is the only attribute name with a hyphen, experience-next; an underscore spelling would
     * not match and, because the attribute is required, reading would fail.
     */
    @Attribute(name = "experience-next", required = true)
    private int experienceNext;
    @Attribute(name = "level", required = true)
    private int level;
    @Attribute(name = "money_pve", required = true)
    private int moneyPVE;
    @Attribute(name = "money_pvp", required = true)
    private int moneyPVP;
    @Attribute(name = "frags_pvp", required = true)
    private int fragsPVP;
    @Attribute(name = "frags_pve", required = true)
    private int fragsPVE;
    /**
     * Only PVP frags have a maximum counter; there is no PVE one.
     */
    @Attribute(name = "max_frags_pvp", required = true)
    private int maxFragsPVP;
    @Attribute(name = "max_damage", required = true)
    private int maxDamage;
    @Attribute(name = "quests", required = true)
    private int quests;
    @Attribute(name = "lose_maps", required = true)
    private int countLoseMaps;

    /**
     * Leaves every counter at 0 until a setter or the XML reader fills it.
     */
    public Statistic() {
    }

    /**
     * A fresh object reports 0 from every getter.
     */
    public int getCountLoseMaps() {
        return countLoseMaps;
    }

    public int getCountWinMaps() {
        return countWinMaps;
    }

    public int getDamage() {
        return damage;
    }

    public int getDiedPVE() {
        return diedPVE;
    }

    public int getDiedPVP() {
        return diedPVP;
    }

    public int getExperience() {
        return experience;
    }

    public int getExperienceNext() {
        return experienceNext;
    }

    public int getFragsPVE() {
        return fragsPVE;
    }

    public int getFragsPVP() {
        return fragsPVP;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getMaxExperience() {
        return maxExperience;
    }

    public int getMaxFragsPVP() {
        return maxFragsPVP;
    }

    public int getMoneyPVE() {
        return moneyPVE;
    }

    public int getMoneyPVP() {
        return moneyPVP;
    }

    public int getQuests() {
        return quests;
    }

    /**
     * Setters assign exactly the given value: they do not raise the matching max field, recompute
     * level or experienceNext, or reject negatives.
     */
    public void setCountLoseMaps(int countLoseMaps) {
        this.countLoseMaps = countLoseMaps;
    }

    public void setCountWinMaps(int countWinMaps) {
        this.countWinMaps = countWinMaps;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setDiedPVE(int diedPVE) {
        this.diedPVE = diedPVE;
    }

    public void setDiedPVP(int diedPVP) {
        this.diedPVP = diedPVP;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setExperienceNext(int experienceNext) {
        this.experienceNext = experienceNext;
    }

    public void setFragsPVE(int fragsPVE) {
        this.fragsPVE = fragsPVE;
    }

    public void setFragsPVP(int fragsPVP) {
        this.fragsPVP = fragsPVP;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaxDamage(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public void setMaxExperience(int maxExperience) {
        this.maxExperience = maxExperience;
    }

    public void setMaxFragsPVP(int maxFragsPVP) {
        this.maxFragsPVP = maxFragsPVP;
    }

    public void setMoneyPVE(int moneyPVE) {
        this.moneyPVE = moneyPVE;
    }

    public void setMoneyPVP(int moneyPVP) {
        this.moneyPVP = moneyPVP;
    }

    /**
     * Like the other setters, this replaces the count, so callers pass the new total, not an
     * increment.
     */
    public void setQuests(int quests) {
        this.quests = quests;
    }
}
