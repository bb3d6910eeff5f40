/*
 * Maps a player's ship to and from a Simple XML "ship" element. Annotated fields become attributes
 * or child lists, and required attributes must be present for reading to succeed. Equipment is
 * stored as ids (cannon, engine, armor), and the goods objects are looked up through Services'
 * market utils each time a getter is called. Three fields are not annotated, so they exist only on
 * the client and are not read from or written to the XML.
 */
package com.talbevan.piratesfight.client.bean.tabs.shipyard;

import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicToShip;
import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.common.types.ShipType;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Only fields carrying Simple annotations take part in the XML mapping, and the element itself is
 * named "ship".
 */
@Root(name = "ship")
public class Ship implements Serializable {

    /**
     * Optional attributes that are absent leave the field at its Java default, so this flag reads
     * as false.
     */
    @Attribute(name = "isDefaultShip", required = false)
    protected boolean isDefaultShip;
    @Attribute(name = "firstWin", required = false)
    protected boolean firstWin;
    /**
     * Because this attribute is required, reading a "ship" element without it fails instead of
     * defaulting to 0.
     */
    @Attribute(name = "id", required = true)
    protected long id;
    @Attribute(name = "clientId", required = true)
    protected long clientId;
    @Attribute(name = "shipName", required = false)
    protected String shipName;
    @Attribute(name = "level", required = true)
    protected int level;
    @Attribute(name = "idGoods", required = true)
    protected long idGoods;
    /**
     * The type is boxed Integer, so an absent attribute leaves null rather than 0, and callers
     * must check before unboxing.
     */
    @Attribute(name = "shipExperience", required = false)
    protected Integer shipExperience;
    /**
     * The XML name "se" is bound to skillExperience, so the element and the field name differ.
     */
    @Attribute(name = "se", required = false)
    private Integer skillExperience;
    @Attribute(name = "maxHealth", required = false)
    protected int maxHealth;
    @Attribute(name = "currentHealth", required = false)
    protected int currentHealth;
    @Attribute(name = "changeHealthDate", required = true)
    protected long changeHealthDate;
    @Attribute(name = "flexibility", required = false)
    protected int flexibility;
    @Attribute(name = "maxSpeed", required = false)
    protected int maxSpeed;
    /**
     * The slot maximums are required, while the matching slot strings such as cannonBow are
     * optional and default to null.
     */
    @Attribute(name = "maxCannonBow", required = true)
    protected int maxCannonBow;
    @Attribute(name = "cannonBow", required = false)
    protected String cannonBow;
    @Attribute(name = "maxCannonFodder", required = true)
    protected int maxCannonFodder;
    @Attribute(name = "cannonFodder", required = false)
    protected String cannonFodder;
    @Attribute(name = "maxCannonBoard", required = true)
    protected int maxCannonBoard;
    @Attribute(name = "cannonBoard", required = false)
    protected String cannonBoard;
    @Attribute(name = "sails", required = false)
    protected String sails;
    @Attribute(name = "shipType", required = true)
    protected ShipType shipType;
    @Attribute(name = "flag", required = false)
    protected String flag;
    /**
     * One cannon id serves all three cannon slots, and it stays null when the attribute is
     * missing.
     */
    @Attribute(name = "cannid", required = false)
    protected Long cannonID;

    @Attribute(name = "engid", required = false)
    private Long engineID;

    /**
     * The armor id is boxed, and getArmorGoods treats null as no armor fitted.
     */
    @Attribute(name = "arid", required = false)
    private Long armorID;

    @Attribute(name = "armor", required = false)
    protected String armor;

    @Attribute(name = "armor2", required = false)
    protected String armor2;

    @Attribute(name = "levelPlayer", required = true)
    protected long levelPlayer;
    @Attribute(name = "priceRepair", required = false)
    protected int priceRepair;
    @Attribute(name = "shipModel", required = true)
    protected String shipModel;
    @Attribute(name = "boardingHit", required = false)
    protected int boardingHit;

    /**
     * Serialised as an "ms" element wrapping one "m" entry per string. The list is null, not
     * empty, when the element is absent.
     */
    @ElementList(entry = "m", name = "ms", required = false, type = String.class)
    protected List<String> models;

    /**
     * This list is also null when the element is absent, so callers must check before iterating.
     */
    @ElementList(name = "listMagicToShip", required = false, type = MagicToShip.class)
    protected List<MagicToShip> magicToShipList;

    /**
     * Not annotated, so it is absent from the XML and starts true on every new instance.
     */
    private boolean isChecked = true;
    private boolean isCheckedSkillExp = true;

    /**
     * Not part of the XML mapping. It starts at 0, and its setter clamps negative values.
     */
    private int transShipExperience;

    public boolean isCheckedSkillExp() {
        return isCheckedSkillExp;
    }

    public void setCheckedSkillExp(boolean isCheckedSkillExp) {
        this.isCheckedSkillExp = isCheckedSkillExp;
    }


    /**
     * Returns null without calling the market utils when armorID is unset. Otherwise it looks the
     * goods up by id on each call, with no caching here.
     */
    public ArmorGoods getArmorGoods() {
        if (armorID != null) {
            return Services.getInstance().getMarketUtils().getArmorGoods(armorID);
        } else {
            return null;
        }
    }

    /**
     * Looks up by cannonID on every call, and the three slot getters below all route through this
     * method.
     */
    public CannonGoods getCannonGoods() {
        return Services.getInstance().getMarketUtils().getCannonGoods(cannonID);
    }

    /**
     * Resolves the sail goods through the market utils' engine lookup using engineID, since sails
     * and engine share one id.
     */
    public SailGoods getSailGoods() {
        return Services.getInstance().getMarketUtils().getEngineGoods(engineID);
    }

    public Integer getSkillExperience() {
        return skillExperience;
    }

    public void setSkillExperience(Integer skillExperience) {
        this.skillExperience = skillExperience;
    }

    public String getArmor() {
        return armor;
    }

    public String getArmor2() {
        return armor2;
    }

    public Long getArmorID() {
        return armorID;
    }

    public void setArmor2(String armor2) {
        this.armor2 = armor2;
    }

    /**
     * Stores only the goods' id, so later getArmorGoods calls re-resolve it. A null argument
     * throws NullPointerException.
     */
    public void setArmorGoods(ArmorGoods armorGoods) {
        this.armorID = armorGoods.getId();
    }

    public void setArmorID(Long armorID) {
        this.armorID = armorID;
    }

    public void setArmor(String armor) {
        this.armor = armor;
    }

    public Long getCannonID() {
        return cannonID;
    }

    public void setCannonID(Long cannonID) {
        this.cannonID = cannonID;
    }

    public Long getEngineID() {
        return engineID;
    }

    public void setEngineID(Long engineID) {
        this.engineID = engineID;
    }

    public Integer getShipExperience() {
        return shipExperience;
    }

    public ShipType getShipType() {
        return shipType;
    }

    public String getFlag() {
        return flag;
    }

    public int getFlexibility() {
        return flexibility;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public long getId() {
        return id;
    }

    public int getMaxCannonBow() {
        return maxCannonBow;
    }

    public int getMaxCannonFodder() {
        return maxCannonFodder;
    }

    public int getMaxCannonBoard() {
        return maxCannonBoard;
    }

    public String getSails() {
        return sails;
    }

    public String getCannonFodder() {
        return cannonFodder;
    }

    public void setCannonFodder(String cannonFodder) {
        this.cannonFodder = cannonFodder;
    }

    /**
     * Writes the shared cannonID. After this call the bow and board getters return these goods
     * too, because all slots read that single id.
     */
    public void setCannonFodderGoods(CannonGoods cannonGoods) {
        this.cannonID = cannonGoods.getId();

    }

    /**
     * Alias of getCannonGoods, so this returns the same result as getCannonBowGoods and
     * getCannonBoardGoods.
     */
    public CannonGoods getCannonFodderGoods() {
        return getCannonGoods();
    }

    public String getCannonBow() {
        return cannonBow;
    }

    /**
     * Changes only the bow slot string and leaves cannonID, and therefore getCannonBowGoods,
     * untouched.
     */
    public void setCannonBow(String cannonBow) {
        this.cannonBow = cannonBow;

    }

    public void setCannonBowGoods(CannonGoods cannonGoods) {
        this.cannonID = cannonGoods.getId();

    }

    public CannonGoods getCannonBowGoods() {
        return getCannonGoods();
    }

    public String getCannonBoard() {
        return cannonBoard;
    }

    public void setCannonBoard(String cannonBoard) {
        this.cannonBoard = cannonBoard;

    }

    /**
     * Like the other slot setters, this overwrites the one cannonID, and the last call wins.
     */
    public void setCannonBoardGoods(CannonGoods cannonGoods) {
        this.cannonID = cannonGoods.getId();

    }

    public CannonGoods getCannonBoardGoods() {
        return getCannonGoods();
    }

    /**
     * Keeps only the id in engineID, which is the value getSailGoods later looks up. A null
     * argument throws NullPointerException.
     */
    public void setSailGoods(SailGoods sailGoods) {
        this.engineID = sailGoods.getId();

    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public int getPriceRepair() {
        return priceRepair;
    }

    public String getShipName() {
        return shipName;
    }

    public int getLevel() {
        return level;
    }

    public long getIdGoods() {
        return idGoods;
    }

    public long getChangeHealthDate() {
        return changeHealthDate;
    }

    public long getClientId() {
        return clientId;
    }

    public long getLevelPlayer() {
        return levelPlayer;
    }

    public String getShipModel() {
        return shipModel;
    }

    public List<String> getModels() {
        return models;
    }

    public void setModels(List<String> models) {
        this.models = models;
    }

    public List<MagicToShip> getMagicToShipList() {
        return magicToShipList;
    }

    public void setMagicToShipList(List<MagicToShip> magicToShipList) {
        this.magicToShipList = magicToShipList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDefaultShip() {
        return isDefaultShip;
    }

    public void setDefaultShip(boolean isDefaultShip) {
        this.isDefaultShip = isDefaultShip;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isFirstWin() {
        return firstWin;
    }

    public void setFirstWin(boolean firstWin) {
        this.firstWin = firstWin;
    }

    public int getBoardingHit() {
        return boardingHit;
    }

    public void setFlexibility(int flexibility) {
        this.flexibility = flexibility;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIdGoods(long goodsId) {
        this.idGoods = goodsId;
    }

    public void setShipExperience(Integer shipExperience) {
        this.shipExperience = shipExperience;
    }

    public void setMaxHealth(int maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = currentHealth;
    }

    public void setChangeHealthDate(long changeHealthDate) {
        this.changeHealthDate = changeHealthDate;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setSails(String sails) {
        this.sails = sails;
    }

    public void setPriceRepair(int priceRepair) {
        this.priceRepair = priceRepair;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMaxCannonBow(int maxCannonBow) {
        this.maxCannonBow = maxCannonBow;
    }

    public void setMaxCannonFodder(int maxCannonFodder) {
        this.maxCannonFodder = maxCannonFodder;
    }

    public void setMaxCannonBoard(int maxCannonBoard) {
        this.maxCannonBoard = maxCannonBoard;
    }

    public void setShipType(ShipType shipType) {
        this.shipType = shipType;
    }

    public void setLevelPlayer(long levelPlayer) {
        this.levelPlayer = levelPlayer;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShipModel(String shipModel) {
        this.shipModel = shipModel;
    }

    public void setBoardingHit(int boardingHit) {
        this.boardingHit = boardingHit;
    }

    public int getTransShipExperience() {
        return transShipExperience;
    }

    public void setTransShipExperience(int transShipExperience) {
        // Negative input is clamped to 0 while other values are stored as given. For example, -15
        // becomes 0 and 40 stays 40.
        this.transShipExperience = transShipExperience < 0 ? 0 : transShipExperience;
    }


}
