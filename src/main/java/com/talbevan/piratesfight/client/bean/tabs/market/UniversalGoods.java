/*
 * Holds the catalogue data for one market item, covering the weapon, ship, visual, price and
 * status attributes the market shows. The only behaviour is paired getters and setters, and most
 * items fill only the fields for their kind, which goodsType tells apart. Fields keep Java
 * defaults (0, false, null) until set. No setter validates or derives anything, so callers must
 * supply consistent values themselves.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.ShipType;

public class UniversalGoods {

	/**
	 * id and shipID are independent longs that both start at 0, and nothing ties one to the other.
	 */
	private long id;
	private long shipID;

	/**
	 * The three size values are stored separately, and no relation between them (for example
	 * hidden plus visible equalling size) is computed or enforced.
	 */
	private int size;
	private int hiddenSize;
	private int visibleSize;

	private String title;
	private String description;

	/**
	 * Each gold stat is kept beside its base stat, and the two are read and written independently
	 * with no conversion between them.
	 */
	private int damage;
	/**
	 * Protected fields like this one can be written directly by subclasses and same-package
	 * classes, bypassing the setter; private ones can change only through their setters.
	 */
	protected int goldDamage;
	protected float armorPiercing;
	protected int goldArmorPiercing;
	private int timeOut;
	private int range;
	/**
	 * No check keeps startAngle at or below endAngle, so any pair of ints is accepted as given.
	 */
	protected int startAngle;
	protected int endAngle;
	private int hits;
	private int count;
	private String armoring;

	/**
	 * These ship stats and cannon slot limits default to 0, so an item never set up as a ship
	 * reports zero for all of them.
	 */
	private int maxHealth;
	private int flexibility;
	private int maxSpeed;
	private int maxCannonBow;
	private int maxCannonFodder;
	private int maxCannonBoard;
	/**
	 * Asset references stay null until set, so readers must handle null when the item has no
	 * model, picture or texture.
	 */
	private String model;
	private String pictureId;
	private String texture1;
	private String texture2;
	private String texture3;
	protected boolean isPurchased;
	private CannonType cannonType;
	/**
	 * The spread bounds are not checked against each other, and the vertical bounds below are
	 * likewise unchecked.
	 */
	protected float minSpreadAngle;
	protected float maxSpreadAngle;
	/**
	 * This is a boxed Long, so it stays null until set, unlike the primitive fields that default
	 * to 0.
	 */
	protected Long modifiedTime;
	private boolean defaultGood;

	/**
	 * An int that is only stored and returned, and nothing in this class uses it in a calculation.
	 */
	private int balanceValue;

	private int boardingHit;
	private String flagModel;
	private int visionRadius;
	private boolean active;
	private int shipLevel;

	private int chargeTime;
	protected float maxVerticalAngle;
	protected float minVerticalAngle;
	protected float reductionSpeed;
	protected float noticeability;

	/**
	 * shipType and goodsType are independent enum references, both null unless set through a
	 * setter or, for goodsType, the typed constructor.
	 */
	private ShipType shipType;
	private GoodsType goodsType;

	/**
	 * The three prices are plain ints that default to 0, and negative values are accepted
	 * unchanged.
	 */
	private int coinCost;
	private int euroCost;
	private int repairCost;

	/**
	 * The field and the accessor share a name, which Java allows because fields and methods live
	 * in separate namespaces. The matching setter is setPurchased.
	 */
	public boolean isPurchased() {
		return isPurchased;
	}

	public float getMinSpreadAngle() {
		return minSpreadAngle;
	}

	public float getMaxSpreadAngle() {
		return maxSpreadAngle;
	}

	public float getMaxVerticalAngle() {
		return maxVerticalAngle;
	}

	public float getMinVerticalAngle() {
		return minVerticalAngle;
	}

	public float getReductionSpeed() {
		return reductionSpeed;
	}

	public float getNoticeability() {
		return noticeability;
	}

	public int getRepairCost() {
		return repairCost;
	}

	public int getEuroCost() {
		return euroCost;
	}

	public int getCoinCost() {
		return coinCost;
	}

	public GoodsType getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(GoodsType goodsType) {
		this.goodsType = goodsType;
	}

	public int getChargeTime() {
		return chargeTime;
	}

	public int getShipLevel() {
		return shipLevel;
	}

	public void setShipLevel(int shipLevel) {
		this.shipLevel = shipLevel;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getVisionRadius() {
		return visionRadius;
	}

	public String getFlagModel() {
		return flagModel;
	}

	public int getBoardingHit() {
		return boardingHit;
	}

	public int getBalanceValue() {
		return balanceValue;
	}

	public boolean isDefaultGood() {
		return defaultGood;
	}

	public CannonType getCannonType() {
		return cannonType;
	}

	public String getTexture1() {
		return texture1;
	}

	public String getTexture2() {
		return texture2;
	}

	public String getTexture3() {
		return texture3;
	}

	public String getPictureId() {
		return pictureId;
	}

	public String getModel() {
		return model;
	}

	public void setShipID(long shipID) {
		this.shipID = shipID;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getShipID() {
		return shipID;
	}

	public int getSize() {
		return size;
	}

	public int getHiddenSize() {
		return hiddenSize;
	}

	public int getVisibleSize() {
		return visibleSize;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getDamage() {
		return damage;
	}

	public int getGoldDamage() {
		return goldDamage;
	}

	public float getArmorPiercing() {
		return armorPiercing;
	}

	public int getGoldArmorPiercing() {
		return goldArmorPiercing;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public int getRange() {
		return range;
	}

	public int getStartAngle() {
		return startAngle;
	}

	public int getEndAngle() {
		return endAngle;
	}

	public int getHits() {
		return hits;
	}

	public int getCount() {
		return count;
	}

	public String getArmoring() {
		return armoring;
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	public int getFlexibility() {
		return flexibility;
	}

	public int getMaxSpeed() {
		return maxSpeed;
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

	public void setSize(int size) {
		this.size = size;
	}

	public void setHiddenSize(int hiddenSize) {
		this.hiddenSize = hiddenSize;
	}

	public void setVisibleSize(int visibleSize) {
		this.visibleSize = visibleSize;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public void setGoldDamage(int goldDamage) {
		this.goldDamage = goldDamage;
	}

	public void setArmorPiercing(float armorPiercing) {
		this.armorPiercing = armorPiercing;
	}

	public void setGoldArmorPiercing(int goldArmorPiercing) {
		this.goldArmorPiercing = goldArmorPiercing;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}

	public void setEndAngle(int endAngle) {
		this.endAngle = endAngle;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setArmoring(String armoring) {
		this.armoring = armoring;
	}

	public void setMaxHealth(int maxHealth) {
		this.maxHealth = maxHealth;
	}

	public void setFlexibility(int flexibility) {
		this.flexibility = flexibility;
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

	public void setModel(String model) {
		this.model = model;
	}

	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

	public void setTexture1(String texture1) {
		this.texture1 = texture1;
	}

	public void setTexture2(String texture2) {
		this.texture2 = texture2;
	}

	public void setTexture3(String texture3) {
		this.texture3 = texture3;
	}

	public void setPurchased(boolean isPurchased) {
		this.isPurchased = isPurchased;
	}

	public void setCannonType(CannonType cannonType) {
		this.cannonType = cannonType;
	}

	public void setDefaultGood(boolean defaultGood) {
		this.defaultGood = defaultGood;
	}

	public void setBalanceValue(int balanceValue) {
		this.balanceValue = balanceValue;
	}

	/**
	 * A one-line setter that stores the value unchanged, like every other setter here.
	 */
	public void setChargeTime(int chargeTime) { this.chargeTime = chargeTime;}
	public void setCoinCost(int coinCost) {
		this.coinCost = coinCost;
	}

	public void setEuroCost(int euroCost) {
		this.euroCost = euroCost;
	}

	/**
	 * Returns null when no time was ever set, so unboxing the result to long without a check
	 * throws NullPointerException.
	 */
	public Long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(Long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public void setMinSpreadAngle(float minSpreadAngle) {
		this.minSpreadAngle = minSpreadAngle;
	}

	public void setMaxSpreadAngle(float maxSpreadAngle) {
		this.maxSpreadAngle = maxSpreadAngle;
	}

	public void setRepairCost(int repairCost) {
		this.repairCost = repairCost;
	}

	public void setBoardingHit(int boardingHit) {
		this.boardingHit = boardingHit;
	}

	public void setFlagModel(String flagModel) {
		this.flagModel = flagModel;
	}

	public void setVisionRadius(int visionRadius) {
		this.visionRadius = visionRadius;
	}

	public void setMaxVerticalAngle(float maxVerticalAngle) {
		this.maxVerticalAngle = maxVerticalAngle;
	}

	public void setMinVerticalAngle(float minVerticalAngle) {
		this.minVerticalAngle = minVerticalAngle;
	}

	public void setReductionSpeed(float reductionSpeed) {
		this.reductionSpeed = reductionSpeed;
	}

	public void setNoticeability(float noticeability) {
		this.noticeability = noticeability;
	}

	public ShipType getShipType() {
		return shipType;
	}

	public void setShipType(ShipType shipType) {
		this.shipType = shipType;
	}

	/**
	 * Leaves every field at its default, including a null goodsType, until setters are called.
	 */
	public UniversalGoods() {
	}

	/**
	 * Sets only the goods kind. Every other field, including shipType, keeps its default.
	 */
	public UniversalGoods(GoodsType goodsType) {
		this.goodsType = goodsType;
	}
}
