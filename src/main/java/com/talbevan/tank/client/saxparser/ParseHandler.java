/*
 * Turns the attributes of single SAX XML elements into the tank client's data objects: goods of
 * several kinds, tanks, turret slots, award entries, crew skill entries and private messages. Each
 * method builds a new object from one Attributes set and returns it, so the methods keep no state
 * between calls and can run in any order. The methods marked as overrides create a tank-specific
 * subclass, let the inherited two-argument version fill the shared fields, and then add the
 * tank-only attributes. The others build their object directly, most of them through the inherited
 * parseGood and parse helpers.
 */
package com.talbevan.tank.client.saxparser;

import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.saxparser.BaseClientDataHandler;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.goods.TurretGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.common.net.bean.award.AwardBattleGoldBonus;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkill;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItem;
import com.talbevan.tank.common.net.bean.crew.WebCrewSkillItemLink;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierConfig;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;
import com.talbevan.tank.common.net.bean.notification.PrivateMessage;
import com.talbevan.tank.common.types.AmplifierConfigType;
import com.talbevan.tank.common.types.AmplifierConsumablesType;

import org.xml.sax.Attributes;

public class ParseHandler extends BaseClientDataHandler {

    /**
     * Holds the single shared handler; it stays null until getInstance is first called.
     */
    private static ParseHandler instance;

    /**
     * Creates the handler on the first call and returns that same object on every later call; the
     * check and the assignment are not synchronized.
     */
    public static ParseHandler getInstance() {
        if (instance == null) {
            instance = new ParseHandler();
        }
        return instance;
    }

    /**
     * Uses the fully qualified name because the imported AuthResponse is a different class; the
     * tank client's class must extend it for this return to compile.
     */
    protected AuthResponse createAuthResponse() {
        return new com.talbevan.tank.client.bean.client.AuthResponse();
    }

    /**
     * Reads the id, goods id, type and factor of an amplifier config; an element without a "type"
     * attribute gives a config whose type is null.
     */
    protected AmplifierConfig parseAmplifierConfig(Attributes attributes) {
        AmplifierConfig config = new AmplifierConfig();
        config.setId(parseL(attributes.getValue("id")));
        config.setGoodsID(parseL(attributes.getValue("goodsID")));
        String value = attributes.getValue("type");
        // The null check is needed because Enum.valueOf throws NullPointerException on null; a
        // name that matches no AmplifierConfigType constant still throws IllegalArgumentException
        // and aborts this element.
        config.setType(value != null ? AmplifierConfigType.valueOf(value) : null);
        config.setFactor(parseFloat(attributes.getValue("factor")));
        return config;
    }

    /**
     * parseGood fills the fields shared by all goods first, then the consumable type and count are
     * added on top.
     */
    protected AmplifierGoods parseAmplifierGoods(Attributes attributes) {
        AmplifierGoods goods = new AmplifierGoods();
        parseGood(goods, attributes);
        String value = attributes.getValue("consumableType");
        // Same guard as for the config type: a missing "consumableType" leaves null, while an
        // unknown name throws IllegalArgumentException from valueOf.
        goods.setConsumableType(value != null ? AmplifierConsumablesType.valueOf(value) : null);
        goods.setCount(parseInt(attributes.getValue("count")));
        return goods;
    }

    @Override
    protected ArmorGoods parseArmorGood(Attributes attributes) {
        ArmorGoods goods = new ArmorGoods();
        super.parseArmorGood(goods, attributes);
        goods.setArmor(parseInt(attributes.getValue("armor")));
        goods.setCount(parseInt(attributes.getValue("count")));
        goods.setModel(attributes.getValue("model"));
        goods.setModel2(attributes.getValue("model2"));
        goods.setModel3(attributes.getValue("model3"));
        return goods;
    }

    /**
     * Copies the same ship-style and tank-style attribute set as parseSoldierGoods, except for
     * "count" and "use_place"; a new attribute for both kinds has to be added in both methods.
     */
    protected AttachmentGoods parseAttachmentGoods(Attributes attributes) {
        AttachmentGoods goods = new AttachmentGoods();
        parseGood(goods, attributes);
        goods.setLevel(parseInt(attributes.getValue("level")));
        goods.setPathModel(attributes.getValue("pathModel"));
        goods.setShipType(parseShipType(attributes.getValue("shipType")));
        goods.setMaxCannonBoard(parseInt(attributes.getValue("maxCannonBoard")));
        goods.setMaxCannonBow(parseInt(attributes.getValue("maxCannonBow")));
        goods.setMaxCannonFodder(parseInt(attributes.getValue("maxCannonFodder")));
        goods.setMaxHealth(parseInt(attributes.getValue("maxHealth")));
        goods.setMaxSails(parseInt(attributes.getValue("maxSails")));
        goods.setMaxSpeed(parseInt(attributes.getValue("maxSpeed")));
        goods.setFlag(attributes.getValue("flag"));
        goods.setFlexibility(parseInt(attributes.getValue("flexibility")));
        goods.setBoardingHit(parseInt(attributes.getValue("boardingHit")));
        goods.setModifiedTimeL(parseLong(attributes.getValue("modifiedTimeL")));
        goods.setDefaultGood(parseBoolean(attributes.getValue("defaultGood")));
        // The level comes from the attribute "tankLevel", not "shipLevel", although the setter is
        // setShipLevel.
        goods.setShipLevel(parseInt(attributes.getValue("tankLevel")));
        goods.setVisibleSize(parseInt(attributes.getValue("visibleSize")));
        goods.setNoticeability(parseFloat(attributes.getValue("noticeability")));
        goods.setHealth(parseInt(attributes.getValue("health")));
        goods.setSimplifiedModel(attributes.getValue("simplifiedModel"));
        goods.setSightModel(attributes.getValue("sightModel"));
        goods.setCameraHeight(parseFloat(attributes.getValue("cameraHeight")));
        goods.setCameraZoomHeight(parseFloat(attributes.getValue("cameraZoomHeight")));
        goods.setCannonGoodsID(parseL(attributes.getValue("cannonGoodsID")));
        goods.setTowerGoodsID(parseL(attributes.getValue("towerGoodsID")));
        goods.setEngineGoodsID(parseL(attributes.getValue("engineGoodsID")));
        goods.setTrackGoodsID(parseL(attributes.getValue("trackGoodsID")));
        goods.setArmorGoodsID(parseL(attributes.getValue("armorGoodsID")));
        goods.setmArmoring(attributes.getValue("mArmoring"));
        goods.setAmmo(parseInt(attributes.getValue("ammo")));
        // The first ammo group is read from "ammogrid", the next three from "amg2" to "amg4"; each
        // goes to its own setter.
        goods.setAmmoGroupID(parseInt(attributes.getValue("ammogrid")));
        goods.setAmmoGroupId2(parseInt(attributes.getValue("amg2")));
        goods.setAmmoGroupId3(parseInt(attributes.getValue("amg3")));
        goods.setAmmoGroupId4(parseInt(attributes.getValue("amg4")));
        // These two values go through parseInteger instead of parseInt, which the other numeric
        // fields use.
        goods.setSimpleEconomicsRate(parseInteger(attributes.getValue("ser")));
        goods.setSimpleEconomicsPrice(parseInteger(attributes.getValue("sep")));
        return goods;
    }

    /**
     * Builds a gold-bonus award from four short attributes; unlike the goods methods, it doesn't
     * call parseGood, so only these four fields are set.
     */
    protected AwardBattleGoldBonus parseAwardBattleGoldBonus(Attributes attributes) {
        AwardBattleGoldBonus awardBattleGoldBonus = new AwardBattleGoldBonus();
        awardBattleGoldBonus.setId(parseL(attributes.getValue("id")));
        awardBattleGoldBonus.setTitle(attributes.getValue("t"));
        awardBattleGoldBonus.setSubtype(parseInt(attributes.getValue("st")));
        // The modified time is read from "mtl" here and in parseAwardBattleItem, but from "mt" in
        // the crew skill methods.
        awardBattleGoldBonus.setModifiedTimeL(parseL(attributes.getValue("mtl")));
        return awardBattleGoldBonus;
    }

    /**
     * Fills an award item from its short-keyed attributes; the boolean "a" goes through
     * parseBoolean like the other flags in this class.
     */
    protected AwardBattleItem parseAwardBattleItem(Attributes attributes) {
        AwardBattleItem awardBattleItem = new AwardBattleItem();
        awardBattleItem.setId(parseL(attributes.getValue("id")));
        awardBattleItem.setPriority(parseInt(attributes.getValue("pr")));
        awardBattleItem.setTitle(attributes.getValue("t"));
        awardBattleItem.setDescription(attributes.getValue("d"));
        awardBattleItem.setPathIcon(attributes.getValue("pi"));
        awardBattleItem.setSubtype(parseInt(attributes.getValue("st")));
        awardBattleItem.setActive(parseBoolean(attributes.getValue("a")));
        awardBattleItem.setModifiedTimeL(parseL(attributes.getValue("mtl")));
        return awardBattleItem;
    }

    /**
     * Builds a crew skill with its id, text fields, picture path, "ml" level value and modified
     * time, all from short attribute keys.
     */
    protected WebCrewSkill parseCrewSkill(Attributes attributes) {
        WebCrewSkill webCrewSkill = new WebCrewSkill();
        webCrewSkill.setId(parseL(attributes.getValue("id")));
        webCrewSkill.setTitle(attributes.getValue("t"));
        webCrewSkill.setDescription(attributes.getValue("d"));
        webCrewSkill.setPicture(attributes.getValue("p"));
        webCrewSkill.setMultiLevel(parseInt(attributes.getValue("ml")));
        webCrewSkill.setModifiedTimeL(parseL(attributes.getValue("mt")));
        return webCrewSkill;
    }

    /**
     * Each skill item is keyed by its own id together with a tank id ("tid") and a crew member
     * template id ("ctid"); "x" and "y" give its integer position.
     */
    protected WebCrewSkillItem parseCrewSkillItem(Attributes attributes) {
        WebCrewSkillItem webCrewSkillItem = new WebCrewSkillItem();
        webCrewSkillItem.setId(parseL(attributes.getValue("id")));
        webCrewSkillItem.setTankID(parseL(attributes.getValue("tid")));
        webCrewSkillItem.setCrewMemberTemplateID(parseL(attributes.getValue("ctid")));
        webCrewSkillItem.setX(parseInt(attributes.getValue("x")));
        webCrewSkillItem.setY(parseInt(attributes.getValue("y")));
        webCrewSkillItem.setPriceSkillPoints(parseInt(attributes.getValue("psp")));
        webCrewSkillItem.setPriceGold(parseInt(attributes.getValue("pg")));
        webCrewSkillItem.setHidden(parseBoolean(attributes.getValue("h")));
        webCrewSkillItem.setModifiedTimeL(parseL(attributes.getValue("mt")));
        return webCrewSkillItem;
    }

    /**
     * A link joins two skill items by the ids read from "frid" and "toid". Its template id comes
     * from "cmtid", while parseCrewSkillItem reads "ctid", so the two element kinds use different
     * attribute names for the same setter.
     */
    protected WebCrewSkillItemLink parseCrewSkillItemLink(Attributes attributes) {
        WebCrewSkillItemLink webCrewSkillItemLink = new WebCrewSkillItemLink();
        webCrewSkillItemLink.setId(parseL(attributes.getValue("id")));
        webCrewSkillItemLink.setTankID(parseL(attributes.getValue("tid")));
        webCrewSkillItemLink.setCrewMemberTemplateID(parseL(attributes.getValue("cmtid")));
        webCrewSkillItemLink.setFromItemID(parseL(attributes.getValue("frid")));
        webCrewSkillItemLink.setToItemID(parseL(attributes.getValue("toid")));
        webCrewSkillItemLink.setModifiedTimeL(parseL(attributes.getValue("mt")));
        return webCrewSkillItemLink;
    }

    /**
     * Public, unlike most parsers here; only the "m" attribute is read, so every other
     * PrivateMessage field keeps its default.
     */
    public PrivateMessage parsePrivateMessage(Attributes attributes) {
        PrivateMessage pm = new PrivateMessage();
        pm.setMessage(attributes.getValue("m"));
        return pm;
    }

    @Override
    protected Ship parseShip(Attributes attributes) {
        Tank ship = new Tank();
        super.parseShip(ship, attributes);
        ship.setAttachmentID(parseLong(attributes.getValue("attid")));
        ship.setCannonID(parseLong(attributes.getValue("cannid")));
        ship.setEngineID(parseLong(attributes.getValue("engid")));
        ship.setTowerID(parseLong(attributes.getValue("towid")));
        ship.setTrackID(parseLong(attributes.getValue("trid")));
        // The armor id is stored only when it parses to a non-null value above zero. For example,
        // "arid"="0" or a missing attribute never calls setArmorID, so the Tank keeps whatever
        // armor id it was created with.
        String arId = attributes.getValue("arid");
        Long armorId = parseLong(arId);
        if (armorId != null && armorId > 0) {
            ship.setArmorID(armorId);
        }
        ship.setRating(parseInt(attributes.getValue("rt")));
        // The fuel cost is parsed as a short, matching parseShipGood, which reads the same "fc"
        // attribute.
        ship.setFuelCost(parseShort(attributes.getValue("fc")));
        ship.setIsOld(parseBoolean(attributes.getValue("isold")));
        ship.setArmorLeftID(parseLong(attributes.getValue("armorLeftID")));
        return ship;
    }

    /**
     * Same field mapping as parseAttachmentGoods, plus "count" and "use_place" at the end; both of
     * those go through parseInteger.
     */
    protected SoldierGoods parseSoldierGoods(Attributes attributes) {
        SoldierGoods goods = new SoldierGoods();
        parseGood(goods, attributes);
        goods.setLevel(parseInt(attributes.getValue("level")));
        goods.setPathModel(attributes.getValue("pathModel"));
        goods.setShipType(parseShipType(attributes.getValue("shipType")));
        goods.setMaxCannonBoard(parseInt(attributes.getValue("maxCannonBoard")));
        goods.setMaxCannonBow(parseInt(attributes.getValue("maxCannonBow")));
        goods.setMaxCannonFodder(parseInt(attributes.getValue("maxCannonFodder")));
        goods.setMaxHealth(parseInt(attributes.getValue("maxHealth")));
        goods.setMaxSails(parseInt(attributes.getValue("maxSails")));
        goods.setMaxSpeed(parseInt(attributes.getValue("maxSpeed")));
        goods.setFlag(attributes.getValue("flag"));
        goods.setFlexibility(parseInt(attributes.getValue("flexibility")));
        goods.setBoardingHit(parseInt(attributes.getValue("boardingHit")));
        goods.setModifiedTimeL(parseLong(attributes.getValue("modifiedTimeL")));
        goods.setDefaultGood(parseBoolean(attributes.getValue("defaultGood")));
        goods.setShipLevel(parseInt(attributes.getValue("tankLevel")));
        goods.setVisibleSize(parseInt(attributes.getValue("visibleSize")));
        goods.setNoticeability(parseFloat(attributes.getValue("noticeability")));
        goods.setHealth(parseInt(attributes.getValue("health")));
        goods.setSimplifiedModel(attributes.getValue("simplifiedModel"));
        goods.setSightModel(attributes.getValue("sightModel"));
        goods.setCameraHeight(parseFloat(attributes.getValue("cameraHeight")));
        goods.setCameraZoomHeight(parseFloat(attributes.getValue("cameraZoomHeight")));
        goods.setCannonGoodsID(parseL(attributes.getValue("cannonGoodsID")));
        goods.setTowerGoodsID(parseL(attributes.getValue("towerGoodsID")));
        goods.setEngineGoodsID(parseL(attributes.getValue("engineGoodsID")));
        goods.setTrackGoodsID(parseL(attributes.getValue("trackGoodsID")));
        goods.setArmorGoodsID(parseL(attributes.getValue("armorGoodsID")));
        goods.setmArmoring(attributes.getValue("mArmoring"));
        goods.setAmmo(parseInt(attributes.getValue("ammo")));
        goods.setAmmoGroupID(parseInt(attributes.getValue("ammogrid")));
        goods.setAmmoGroupId2(parseInt(attributes.getValue("amg2")));
        goods.setAmmoGroupId3(parseInt(attributes.getValue("amg3")));
        goods.setAmmoGroupId4(parseInt(attributes.getValue("amg4")));
        goods.setSimpleEconomicsRate(parseInteger(attributes.getValue("ser")));
        goods.setSimpleEconomicsPrice(parseInteger(attributes.getValue("sep")));
        goods.setCount(parseInteger(attributes.getValue("count")));
        goods.setUsePlace(parseInteger(attributes.getValue("use_place")));
        return goods;
    }

    /**
     * Fills the common goods fields and then the turret's health, its horizontal and vertical
     * angle limits, speeds, armoring string and visibility radius.
     */
    protected TowerGoods parseTowerGoods(Attributes attributes) {
        TowerGoods tower = new TowerGoods();
        super.parseGood(tower, attributes);
        tower.setHealth(parseInt(attributes.getValue("health")));
        tower.setHorizontalStartAngle(parseInt(attributes.getValue("horizontalStartAngle")));
        tower.setHorizontalEndAngle(parseInt(attributes.getValue("horizontalEndAngle")));
        tower.setVerticalStartAngle(parseInt(attributes.getValue("verticalStartAngle")));
        tower.setVerticalEndAngle(parseInt(attributes.getValue("verticalEndAngle")));
        tower.setVelocity(parseFloat(attributes.getValue("velocity")));
        // This one attribute name uses an underscore ("rotation_speed"), unlike the camel-case
        // names around it.
        tower.setRotationSpeed(parseFloat(attributes.getValue("rotation_speed")));
        tower.setmArmoring(attributes.getValue("mArmoring"));
        tower.setmVisibleRadius(parseInt(attributes.getValue("mVisibleRadius")));
        return tower;
    }

    /**
     * Every track-specific value is a float, read by parseFloat from its camel-case attribute.
     */
    protected TrackGoods parseTrackGoods(Attributes attributes) {
        TrackGoods track = new TrackGoods();
        super.parseGood(track, attributes);
        track.setSpeedReducing(parseFloat(attributes.getValue("speedReducing")));
        track.setTurningSpeed(parseFloat(attributes.getValue("turningSpeed")));
        track.setMaxForwardSpeed(parseFloat(attributes.getValue("maxForwardSpeed")));
        track.setMaxReverseSpeed(parseFloat(attributes.getValue("maxReverseSpeed")));
        track.setBrakesTime(parseFloat(attributes.getValue("brakesTime")));
        return track;
    }

    /**
     * Starts from the common goods fields and then adds the turret's links to a tank, a tower good
     * and a cannon good.
     */
    protected TurretGoods parseTurretGoods(Attributes attributes) {
        TurretGoods turretGoods = new TurretGoods();
        super.parseGood(turretGoods, attributes);
        // These setters run after parseGood, so the values read from "id" and "mt" replace
        // anything parseGood may have put in the id and modified time.
        turretGoods.setId(parseL(attributes.getValue("id")));
        turretGoods.setTankID(parseL(attributes.getValue("tid")));
        turretGoods.setTowerGood(parseL(attributes.getValue("tg")));
        turretGoods.setCannonGood(parseL(attributes.getValue("cg")));
        // "pi" is read as an int here, while the award item stores its "pi" attribute as a string
        // path.
        turretGoods.setPlacementId(parseInt(attributes.getValue("pi")));
        turretGoods.setModifiedTimeL(parseL(attributes.getValue("mt")));
        return turretGoods;
    }

    @Override
    protected TurretSlot parseTurretSlot(Attributes attributes) {
        TurretSlot turretSlot = new TurretSlot();
        turretSlot.setSlot(parseInt(attributes.getValue("s")));
        turretSlot.setTurretId(parseL(attributes.getValue("ti")));
        return turretSlot;
    }

    @Override
    protected CannonGoods parseCannonGood(Attributes attributes) {
        CannonGoods cannon = new CannonGoods();
        super.parseCannonGood(cannon, attributes);
        cannon.setHorizontalStartAngle(parseInt(attributes.getValue("horizontalStartAngle")));
        cannon.setHorizontalEndAngle(parseInt(attributes.getValue("horizontalEndAngle")));
        cannon.setVerticalStartAngle(parseInt(attributes.getValue("verticalStartAngle")));
        cannon.setVerticalEndAngle(parseInt(attributes.getValue("verticalEndAngle")));
        cannon.setModuleDamage(parseInt(attributes.getValue("moduleDamage")));
        cannon.setShotCount(parseInt(attributes.getValue("shotCount")));
        cannon.setArmorPiercing(parseFloat(attributes.getValue("armorPiercing")));
        cannon.setHorizontalAngleVelocity(parseFloat(attributes.getValue("horizontalAngleVelocity")));
        cannon.setVerticalAngleVelocity(parseFloat(attributes.getValue("verticalAngleVelocity")));
        cannon.setDilationSpeed(parseFloat(attributes.getValue("dilationSpeed")));
        cannon.setVelocity(parseFloat(attributes.getValue("velocity")));
        cannon.setGravity(parseFloat(attributes.getValue("gravity")));
        cannon.setMinArmorPiercingCoefficient(parseFloat(attributes.getValue("minArmorPiercingCoefficient")));
        cannon.setArmorPiercingDampingStartCoefficient(parseFloat(attributes.getValue("armorPiercingDampingStartCoefficient")));
        cannon.setVerticalSpreadFactor(parseFloat(attributes.getValue("verticalSpreadFactor")));
        // The premium armor-piercing value is parsed as an int, while the regular "armorPiercing"
        // above is a float; the two premium coefficients that follow are floats.
        cannon.setPremiumArmorPiercing(parseInt(attributes.getValue("pap")));
        cannon.setPremiumMinArmorPiercingCoefficient(parseFloat(attributes.getValue("pmapc")));
        cannon.setPremiumArmorPiercingDampingStartCoefficient(parseFloat(attributes.getValue("papdsc")));
        cannon.setTankProxy(parseLong(attributes.getValue("tpid")));
        return cannon;
    }

    @Override
    protected EngineGoods parseSailGood(Attributes attributes) {
        EngineGoods engine = new EngineGoods();
        super.parseSailGood(engine, attributes);
        engine.setEnginePower(parseFloat(attributes.getValue("enginePower")));
        // The fire chance is passed on as the raw attribute string, with no number conversion.
        engine.setChanceFireDamaged(attributes.getValue("chanceFire"));
        engine.setMaxAngle(parseFloat(attributes.getValue("maxAngle")));
        return engine;
    }

    @Override
    protected TankGoods parseShipGood(Attributes attributes) {
        TankGoods ship = new TankGoods();
        super.parseShipGood(ship, attributes);
        ship.setDefaultGood(parseBoolean(attributes.getValue("defaultGood")));
        ship.setShipLevel(parseInt(attributes.getValue("tankLevel")));
        ship.setVisibleSize(parseInt(attributes.getValue("visibleSize")));
        ship.setNoticeability(parseFloat(attributes.getValue("noticeability")));
        ship.setHealth(parseInt(attributes.getValue("health")));
        ship.setSimplifiedModel(attributes.getValue("simplifiedModel"));
        ship.setSightModel(attributes.getValue("sightModel"));
        ship.setCameraHeight(parseFloat(attributes.getValue("cameraHeight")));
        ship.setCameraZoomHeight(parseFloat(attributes.getValue("cameraZoomHeight")));
        ship.setCannonGoodsID(parseL(attributes.getValue("cannonGoodsID")));
        ship.setTowerGoodsID(parseL(attributes.getValue("towerGoodsID")));
        ship.setEngineGoodsID(parseL(attributes.getValue("engineGoodsID")));
        ship.setTrackGoodsID(parseL(attributes.getValue("trackGoodsID")));
        ship.setArmorGoodsID(parseL(attributes.getValue("armorGoodsID")));
        ship.setmArmoring(attributes.getValue("mArmoring"));
        ship.setAmmo(parseInt(attributes.getValue("ammo")));
        ship.setAmmoGroupID(parseInt(attributes.getValue("ammogrid")));
        ship.setAmmoGroupId2(parseInt(attributes.getValue("amg2")));
        ship.setAmmoGroupId3(parseInt(attributes.getValue("amg3")));
        ship.setAmmoGroupId4(parseInt(attributes.getValue("amg4")));
        // The attachment id uses parseLong, while the other goods ids in this method use parseL.
        ship.setAttachmentID(parseLong(attributes.getValue("attid")));
        ship.setFuelCost(parseShort(attributes.getValue("fc")));
        ship.setSimpleEconomicsRate(parseInteger(attributes.getValue("ser")));
        ship.setSimpleEconomicsPrice(parseInteger(attributes.getValue("sep")));
        // The soldier count is read from "solcnt" through parseInteger, the same helper used for
        // the two economics values just above.
        ship.setSoldierCount(parseInteger(attributes.getValue("solcnt")));
        return ship;
    }
}
