/*
 * Holds the tank-specific part of the authentication response, mapped to XML by Simple XML
 * annotations on top of the base response. Optional attributes give table sizes, a default graphic
 * setting and two flags, and optional element lists carry goods tables, battle awards, amplifier
 * data and crew skills. Some getters reuse lists that the base class keeps under other names and
 * cast them to tank goods types. hasUpdateGoods combines the base check with a presence check of
 * each list declared here, so callers can tell whether any goods data came with the response.
 */
package com.talbevan.tank.client.bean.client;

import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.goods.TurretGoods;
import com.talbevan.tank.common.net.bean.award.AwardBattleGoldBonus;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkill;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItemLink;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierConfig;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class AuthResponse extends com.talbevan.piratesfight.client.bean.client.AuthResponse {

    /**
     * Table sizes are optional attributes; when one is absent the Integer stays null, so callers
     * must check for null before unboxing.
     */
    @Attribute(name = "agts", required = false)
    private Integer attachmentsGoodsTableSize;
    @Attribute(name = "trgts", required = false)
    private Integer trackGoodsTableSize;
    @Attribute(name = "towgts", required = false)
    private Integer towerGoodsTableSize;
    @Attribute(name = "tgts", required = false)
    private Integer tankGoodsTableSize;
    @Attribute(name = "egts", required = false)
    private Integer engineGoodsTableSize;
    @Attribute(name = "cgts", required = false)
    private Integer cannonGoodsTableSize;
    @Attribute(name = "solgts", required = false)
    private Integer soldierGoodsTableSize;

    /**
     * Optional like the sizes above; null when the graph attribute is missing.
     */
    @Attribute(name = "graph", required = false)
    private Integer defaultGraphicSetting;

    @Attribute(name = "turgts", required = false)
    private Integer turretGoodsTableSize;

    /**
     * Boolean rather than boolean so a missing attribute reads as null, which is distinct from
     * false.
     */
    @Attribute(name = "ampla", required = false)
    private Boolean amplifierActive;

    @Attribute(name = "ischdb", required = false)
    private Boolean checkDB;



    @Element(name = "sgl")
    @ElementList(name = "soldierGoods", type = SoldierGoods.class, required = false)
    protected List<SoldierGoods> soldierGoodsList;

    /**
     * inline=true means the entries appear as repeated child elements of the response itself, with
     * no wrapping element, unlike the wrapped lists further down.
     */
    @ElementList(inline = true, name = "towerGoodsTank", type = TowerGoods.class, required = false)
    private List<TowerGoods> towerGoodsList;

    @ElementList(inline = true, name = "trackGoodsTank", type = TrackGoods.class, required = false)
    private List<TrackGoods> trackGoodsList;

    @ElementList(name = "attachmentGoods", type = AttachmentGoods.class, required = false)
    private List<AttachmentGoods> attachmentGoodsList;

    @Element(name = "tgl")
    @ElementList(name = "turretGoods", type = TurretGoods.class, required = false)
    protected List<TurretGoods> turretGoodsList;

    /**
     * Like every list here, these are optional; a missing element leaves the field null, and
     * hasUpdateGoods then counts it as absent.
     */
    @ElementList(name = "awbi", type = AwardBattleItem.class, required = false)
    protected List<AwardBattleItem> awardBattleItems;
    @ElementList(name = "awgb", type = AwardBattleGoldBonus.class, required = false)
    protected List<AwardBattleGoldBonus> awardBattleGoldBonuses;

    @ElementList(name = "amplifierGoods", type = AmplifierGoods.class, required = false)
    protected List<AmplifierGoods> amplifierGoodsList;
    @ElementList(name = "amplifierConfig", type = AmplifierConfig.class, required = false)
    protected List<AmplifierConfig> amplifierConfigList;


    @ElementList(name = "crew_skill", type = WebCrewSkill.class, required = false)
    protected List<WebCrewSkill> crewSkills;
    @ElementList(name = "crew_skill_item", type = WebCrewSkillItem.class, required = false)
    protected List<WebCrewSkillItem> crewSkillItems;
    @ElementList(name = "crew_skill_item_link", type = WebCrewSkillItemLink.class, required = false)
    protected List<WebCrewSkillItemLink> crewSkillItemLinks;


    /**
     * The base class stores armor goods under a wider element type, and this cast is unchecked, so
     * an element of another type only fails with a ClassCastException when it is read as
     * ArmorGoods.
     */
    @Override
    public List<ArmorGoods> getArmorGoodsList() {
        return (List<ArmorGoods>) super.getArmorGoodsList();
    }

    @Override
    public List<CannonGoods> getCannonGoodsList() {
        return (List<CannonGoods>) super.getCannonGoodsList();
    }

    /**
     * Engine goods are the list the base class exposes as sail goods; the same unchecked-cast rule
     * applies.
     */
    public List<EngineGoods> getEngineGoodsList() {
        return (List<EngineGoods>) super.getSailGoodsList();
    }

    /**
     * Tank goods are the list the base class exposes as ship goods, cast the same way.
     */
    public List<TankGoods> getTankGoodsList() {
        return (List<TankGoods>) super.getShipGoodsList();
    }

    public List<AttachmentGoods> getAttachmentGoodsList() {
        return this.attachmentGoodsList;
    }

    public Integer getAttachmentsGoodsTableSize() {
        return this.attachmentsGoodsTableSize;
    }

    public List<AwardBattleGoldBonus> getAwardBattleGoldBonuses() {
        return awardBattleGoldBonuses;
    }

    public List<AwardBattleItem> getAwardBattleItems() {
        return awardBattleItems;
    }

    public Integer getCannonGoodsTableSize() {
        return this.cannonGoodsTableSize;
    }

    public Integer getDefaultGraphicSetting() {
        return defaultGraphicSetting;
    }

    public Integer getEngineGoodsTableSize() {
        return this.engineGoodsTableSize;
    }

    public List<SoldierGoods> getSoldierGoodsList() {
        return soldierGoodsList;
    }

    public Integer getSoldierGoodsTableSize() {
        return this.soldierGoodsTableSize;
    }

    public Integer getTankGoodsTableSize() {
        return this.tankGoodsTableSize;
    }

    public List<TowerGoods> getTowerGoodsList() {
        return this.towerGoodsList;
    }

    public Integer getTowerGoodsTableSize() {
        return this.towerGoodsTableSize;
    }

    public List<TrackGoods> getTrackGoodsList() {
        return this.trackGoodsList;
    }

    public Integer getTrackGoodsTableSize() {
        return this.trackGoodsTableSize;
    }

    public List<TurretGoods> getTurretGoodsList() {
        return turretGoodsList;
    }

    public Integer getTurretGoodsTableSize() {
        return this.turretGoodsTableSize;
    }

    /**
     * True when the base reports updates or any of the twelve lists declared here is non-null;
     * presence is all that is tested, so a received but empty list still counts as an update.
     */
    @Override
    public boolean hasUpdateGoods() {
        if (super.hasUpdateGoods()) {
            return true;
        }

        return towerGoodsList != null
                || trackGoodsList != null
                || attachmentGoodsList != null
                || amplifierGoodsList != null
                || amplifierConfigList != null
                || awardBattleItems != null
                || awardBattleGoldBonuses != null
                || crewSkills != null
                || crewSkillItems != null
                || crewSkillItemLinks != null
                || soldierGoodsList != null
                || turretGoodsList != null;
    }



    /**
     * Setters store the given reference as is, so later changes the caller makes to the same list
     * are seen through this object.
     */
    public void setAttachmentGoodsList(List<AttachmentGoods> argL) {
        this.attachmentGoodsList = argL;
    }

    public void setAttachmentsGoodsTableSize(Integer argI) {
        this.attachmentsGoodsTableSize = argI;
    }

    public void setAwardBattleGoldBonuses(List<AwardBattleGoldBonus> awardBattleGoldBonuses) {
        this.awardBattleGoldBonuses = awardBattleGoldBonuses;
    }

    public void setAwardBattleItems(List<AwardBattleItem> awardBattleItems) {
        this.awardBattleItems = awardBattleItems;
    }

    public void setCannonGoodsTableSize(Integer argI) {
        this.cannonGoodsTableSize = argI;
    }

    public void setDefaultGraphicSetting(Integer defaultGraphicSetting) {
        this.defaultGraphicSetting = defaultGraphicSetting;
    }

    public void setEngineGoodsTableSize(Integer argI) {
        this.engineGoodsTableSize = argI;
    }

    public void setSoldierGoodsList(List<SoldierGoods> soldierGoodsList) {
        this.soldierGoodsList = soldierGoodsList;
    }

    public void setSoldierGoodsTableSize(Integer argI) {
        this.soldierGoodsTableSize = argI;
    }

    public void setTankGoodsTableSize(Integer argI) {
        this.tankGoodsTableSize = argI;
    }

    public void setTowerGoodsList(List<TowerGoods> argL) {
        this.towerGoodsList = argL;
    }

    public void setTowerGoodsTableSize(Integer argI) {
        this.towerGoodsTableSize = argI;
    }

    public void setTrackGoodsList(List<TrackGoods> argL) {
        this.trackGoodsList = argL;
    }

    public void setTrackGoodsTableSize(Integer argI) {
        this.trackGoodsTableSize = argI;
    }

    public void setTurretGoodsList(List<TurretGoods> turretGoodsList) {
        this.turretGoodsList = turretGoodsList;
    }

    public void setTurretGoodsTableSize(Integer argI) {
        this.turretGoodsTableSize = argI;
    }

    public List<AmplifierGoods> getAmplifierGoodsList() {
        return amplifierGoodsList;
    }

    public void setAmplifierGoodsList(List<AmplifierGoods> amplifierGoodsList) {
        this.amplifierGoodsList = amplifierGoodsList;
    }

    /**
     * May return null when the ampla attribute was not sent; unboxing it directly would throw.
     */
    public Boolean getAmplifierActive() {
        return amplifierActive;
    }

    public void setAmplifierActive(Boolean amplifierActive) {
        this.amplifierActive = amplifierActive;
    }

    public List<AmplifierConfig> getAmplifierConfigList() {
        return amplifierConfigList;
    }

    public void setAmplifierConfigList(List<AmplifierConfig> amplifierConfigList) {
        this.amplifierConfigList = amplifierConfigList;
    }

    public List<WebCrewSkill> getCrewSkills() {
        return crewSkills;
    }

    public void setCrewSkills(List<WebCrewSkill> crewSkills) {
        this.crewSkills = crewSkills;
    }

    public List<WebCrewSkillItem> getCrewSkillItems() {
        return crewSkillItems;
    }

    public void setCrewSkillItems(List<WebCrewSkillItem> crewSkillItems) {
        this.crewSkillItems = crewSkillItems;
    }

    public List<WebCrewSkillItemLink> getCrewSkillItemLinks() {
        return crewSkillItemLinks;
    }

    public void setCrewSkillItemLinks(List<WebCrewSkillItemLink> crewSkillItemLinks) {
        this.crewSkillItemLinks = crewSkillItemLinks;
    }

    /**
     * May return null when the ischdb attribute was not sent.
     */
    public Boolean getCheckDB() {
        return this.checkDB;
    }

    public void setCheckDB(Boolean checkDB) {
        this.checkDB = checkDB;
    }

    /**
     * Prints only the tower, track and attachment lists, each on its own line behind a fixed tag;
     * the other fields are left out.
     */
    @Override
    public String toString() {
        return "\nBIZON AuthResponse{" +
                "\nBIZON , towerGoodsList=" + towerGoodsList +
                "\nBIZON , trackGoodsList=" + trackGoodsList +
                "\nBIZON , attachmentGoodsList=" + attachmentGoodsList +
                '}';
    }
}
