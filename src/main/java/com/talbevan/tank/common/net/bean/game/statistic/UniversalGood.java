/*
 * Carries the properties of one good in a single flat object: identity and type, two prices, title
 * and description texts with their numeric ids, models and pictures, and stat fields whose names
 * point to ships, cannons, flags and abilities. Each field has an @Member tag that pairs a numeric
 * id with its Java type, and the class is tagged @Entity and protocol version START. It has only
 * the implicit no-argument constructor, and its accessors read and write fields directly, so any
 * field never set stays at 0, 0.0, false or null. Nothing in the class links which fields are
 * filled to goodsType.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.AbilityType;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.ShipType;

@Entity
@Protocol(version = ProtocolVersion.START)
public class UniversalGood {

    /**
     * Member ids are unique here but not contiguous: 2, 14, 33, 34 and 37 are unused. From id 36
     * on, the annotation lists id before type, which has no effect in Java.
     */
    @Member(type = long.class, id = 1)
    private long gid;
    /**
     * goodsType is set independently of all the stat fields; nothing in the class checks that the
     * filled fields fit it.
     */
    @Member(type = GoodsType.class, id = 3)
    private GoodsType goodsType;
    @Member(type = boolean.class, id = 4)
    private boolean defaultGood;
    /**
     * coinCost and euroCost are two separate int prices, each defaulting to 0; neither setter
     * rejects negative amounts.
     */
    @Member(type = int.class, id = 5)
    private int coinCost;
    @Member(type = int.class, id = 6)
    private int euroCost;
    /**
     * Numeric ids for title and description sit beside the title and description strings (ids 9
     * and 10); neither is derived from the other, so callers set each pair themselves.
     */
    @Member(type = long.class, id = 7)
    private long titleID;
    @Member(type = long.class, id = 8)
    private long descriptionID;
    /**
     * title and description are Strings that may stay null; they are stored as given, with no
     * length limit here.
     */
    @Member(type = String.class, id = 9)
    private String title;
    @Member(type = String.class, id = 10)
    private String description;
    @Member(type = boolean.class, id = 11)
    private boolean active;
    /**
     * pictureId is a String, unlike the long id fields gid, titleID and descriptionID.
     */
    @Member(type = String.class, id = 12)
    private String pictureId;
    @Member(type = String.class, id = 13)
    private String model;
    @Member(type = int.class, id = 15)
    private int shipLevel;
    /**
     * shipID is a long separate from gid, so a good carries both values independently.
     */
    @Member(type = long.class, id = 16)
    private long shipID;
    @Member(type = int.class, id = 17)
    private int visionRadius;
    @Member(type = int.class, id = 18)
    private int maxCannonBoard;
    @Member(type = int.class, id = 19)
    private int maxCannonBow;
    @Member(type = int.class, id = 20)
    private int maxCannonFodder;
    @Member(type = int.class, id = 21)
    private int maxSpeed;
    @Member(type = int.class, id = 22)
    private int maxHealth;
    /**
     * shipType is an enum distinct from goodsType, and the two can be set in any combination.
     */
    @Member(type = ShipType.class, id = 23)
    private ShipType shipType;
    @Member(type = int.class, id = 24)
    private int boardingHit;
    @Member(type = int.class, id = 25)
    private int flexibility;
    @Member(type = int.class, id = 26)
    private int repairCost;
    @Member(type = int.class, id = 27)
    private int size;
    /**
     * cannonType, like goodsType, shipType and abilityType, is an enum member and stays null until
     * set.
     */
    @Member(type = CannonType.class, id = 28)
    private CannonType cannonType;
    /**
     * damage is an int amount, while damageCoef (id 54) is a separate float; no code here combines
     * the two.
     */
    @Member(type = int.class, id = 29)
    private int damage;
    @Member(type = int.class, id = 30)
    private int count;
    @Member(type = int.class, id = 31)
    private int chargeTime;
    @Member(type = int.class, id = 32)
    private int range;
    /**
     * armoring is held as a String, not a number, and is never parsed here.
     */
    @Member(type = String.class, id = 35)
    private String armoring;
    /**
     * hits (id 36) and hit (id 59) are distinct int fields with their own accessors, getHits and
     * getHit, so the two must not be mixed up.
     */
    @Member(id = 36, type = int.class)
    private int hits;

    @Member(id = 38, type = String.class)
    private String flagModel;
    /**
     * timeOut is an int stored as given; the class attaches no unit to it.
     */
    @Member(id = 39, type = int.class)
    private int timeOut;

    /**
     * startAngle and endAngle are ints, while the spread and vertical angles (ids 47 to 50) are
     * floats; no setter checks that a start is below its end.
     */
    @Member(id = 40, type = int.class)
    private int startAngle;
    @Member(id = 41, type = int.class)
    private int endAngle;
    @Member(id = 42, type = float.class)
    private float targetWidth;
    @Member(id = 43, type = float.class)
    private float targetLength;
    /**
     * modifiedTime is an unparsed String; the class never reads or validates its format.
     */
    @Member(id = 44, type = String.class)
    private String modifiedTime;
    @Member(id = 45, type = int.class)
    private int weight;
    @Member(id = 46, type = int.class)
    private int armorPiercing;
    /**
     * The spread and vertical angles come as min and max float pairs, and the setters accept a
     * minimum above its maximum.
     */
    @Member(id = 47, type = float.class)
    private float minSpreadAngle;
    @Member(id = 48, type = float.class)
    private float maxSpreadAngle;
    @Member(id = 49, type = float.class)
    private float minVerticalAngle;
    @Member(id = 50, type = float.class)
    private float maxVerticalAngle;
    @Member(id = 51, type = float.class)
    private float reductionSpeed;
    /**
     * reductionSpeed, velocity and gravity are independent floats; none is computed from another
     * field.
     */
    @Member(id = 52, type = float.class)
    private float velocity;
    @Member(id = 53, type = float.class)
    private float gravity;

    @Member(id = 54, type = float.class)
    private float damageCoef;
    /**
     * subType is a bare int with no enum behind it, unlike goodsType, shipType, cannonType and
     * abilityType.
     */
    @Member(id = 55, type = int.class)
    private int subType;

    @Member(id = 56, type = String.class)
    private String texture;

    /**
     * abilityType starts as null, so callers that switch on it must handle the unset case.
     */
    @Member(id = 57, type = AbilityType.class)
    private AbilityType abilityType;

    /**
     * period is a long; the other long fields are gid, titleID, descriptionID and shipID, and
     * every other number is an int or a float.
     */
    @Member(id = 58, type = long.class)
    private long period;
    @Member(id = 59, type = int.class)
    private int hit;
    /**
     * speedCoef and damageCoef default to 0.0f when never set, so readers see 0, not 1.
     */
    @Member(id = 60, type = float.class)
    private float speedCoef;

    /**
     * radius (id 61) is separate from visionRadius (id 17); setting one leaves the other
     * unchanged.
     */
    @Member(id = 61, type = int.class)
    private int radius;

    /**
     * Getters return the stored value or reference as is; String and enum getters return null
     * until the field is set.
     */
    public AbilityType getAbilityType() {
        return abilityType;
    }

    public int getArmorPiercing() {
        return armorPiercing;
    }

    public String getArmoring() {
        return armoring;
    }

    public int getBoardingHit() {
        return boardingHit;
    }

    public CannonType getCannonType() {
        return cannonType;
    }

    public int getChargeTime() {
        return chargeTime;
    }

    public int getCoinCost() {
        return coinCost;
    }

    /**
     * count (id 30) is a plain int field; nothing here ties it to the maxCannon limits.
     */
    public int getCount() {
        return count;
    }

    public int getDamage() {
        return damage;
    }

    public float getDamageCoef() {
        return damageCoef;
    }

    public String getDescription() {
        return description;
    }

    public long getDescriptionID() {
        return descriptionID;
    }

    public int getEndAngle() {
        return endAngle;
    }

    public int getEuroCost() {
        return euroCost;
    }

    public String getFlagModel() {
        return flagModel;
    }

    public int getFlexibility() {
        return flexibility;
    }

    /**
     * gid is a long, so storing it in an int would lose values above Integer.MAX_VALUE.
     */
    public long getGid() {
        return gid;
    }

    public GoodsType getGoodsType() {
        return goodsType;
    }

    public float getGravity() {
        return gravity;
    }

    public int getHit() {
        return hit;
    }

    public int getHits() {
        return hits;
    }

    public int getMaxCannonBoard() {
        return maxCannonBoard;
    }

    public int getMaxCannonBow() {
        return maxCannonBow;
    }

    public int getMaxCannonFodder() {
        return maxCannonFodder;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public float getMaxSpreadAngle() {
        return maxSpreadAngle;
    }

    public float getMaxVerticalAngle() {
        return maxVerticalAngle;
    }

    public float getMinSpreadAngle() {
        return minSpreadAngle;
    }

    public float getMinVerticalAngle() {
        return minVerticalAngle;
    }

    public String getModel() {
        return model;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public long getPeriod() {
        return period;
    }

    public String getPictureId() {
        return pictureId;
    }

    public int getRadius() {
        return radius;
    }

    public int getRange() {
        return range;
    }

    public float getReductionSpeed() {
        return reductionSpeed;
    }

    public int getRepairCost() {
        return repairCost;
    }

    public long getShipID() {
        return shipID;
    }

    public int getShipLevel() {
        return shipLevel;
    }

    public ShipType getShipType() {
        return shipType;
    }

    public int getSize() {
        return size;
    }

    public float getSpeedCoef() {
        return speedCoef;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public int getSubType() {
        return subType;
    }

    public float getTargetLength() {
        return targetLength;
    }

    public float getTargetWidth() {
        return targetWidth;
    }

    public String getTexture() {
        return texture;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public String getTitle() {
        return title;
    }

    public long getTitleID() {
        return titleID;
    }

    public float getVelocity() {
        return velocity;
    }

    public int getVisionRadius() {
        return visionRadius;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * The two boolean flags use is-prefixed getters and default to false.
     */
    public boolean isActive() {
        return active;
    }

    public boolean isDefaultGood() {
        return defaultGood;
    }

    /**
     * Setters are plain assignments with no validation; setting one field never changes another.
     */
    public void setAbilityType(AbilityType abilityType) {
        this.abilityType = abilityType;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setArmorPiercing(int armorPiercing) {
        this.armorPiercing = armorPiercing;
    }

    public void setArmoring(String armoring) {
        this.armoring = armoring;
    }

    public void setBoardingHit(int boardingHit) {
        this.boardingHit = boardingHit;
    }

    public void setCannonType(CannonType cannonType) {
        this.cannonType = cannonType;
    }

    public void setChargeTime(int chargeTime) {
        this.chargeTime = chargeTime;
    }

    /**
     * Prices are stored as given; no setter ties coinCost to euroCost.
     */
    public void setCoinCost(int coinCost) {
        this.coinCost = coinCost;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setDamageCoef(float damageCoef) {
        this.damageCoef = damageCoef;
    }

    public void setDefaultGood(boolean defaultGood) {
        this.defaultGood = defaultGood;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionID(long descriptionID) {
        this.descriptionID = descriptionID;
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
    }

    public void setEuroCost(int euroCost) {
        this.euroCost = euroCost;
    }

    public void setFlagModel(String flagModel) {
        this.flagModel = flagModel;
    }

    public void setFlexibility(int flexibility) {
        this.flexibility = flexibility;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setGoodsType(GoodsType goodsType) {
        this.goodsType = goodsType;
    }

    public void setGravity(float gravity) {
        this.gravity = gravity;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setMaxCannonBoard(int maxCannonBoard) {
        this.maxCannonBoard = maxCannonBoard;
    }

    public void setMaxCannonBow(int maxCannonBow) {
        this.maxCannonBow = maxCannonBow;
    }

    public void setMaxCannonFodder(int maxCannonFodder) {
        this.maxCannonFodder = maxCannonFodder;
    }

    public void setMaxHealth(int maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMaxSpreadAngle(float maxSpreadAngle) {
        this.maxSpreadAngle = maxSpreadAngle;
    }

    public void setMaxVerticalAngle(float maxVerticalAngle) {
        this.maxVerticalAngle = maxVerticalAngle;
    }

    public void setMinSpreadAngle(float minSpreadAngle) {
        this.minSpreadAngle = minSpreadAngle;
    }

    public void setMinVerticalAngle(float minVerticalAngle) {
        this.minVerticalAngle = minVerticalAngle;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * period takes a long, unlike the int timeOut (id 39).
     */
    public void setPeriod(long period) {
        this.period = period;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setReductionSpeed(float reductionSpeed) {
        this.reductionSpeed = reductionSpeed;
    }

    public void setRepairCost(int repairCost) {
        this.repairCost = repairCost;
    }

    public void setShipID(long shipID) {
        this.shipID = shipID;
    }

    public void setShipLevel(int shipLevel) {
        this.shipLevel = shipLevel;
    }

    public void setShipType(ShipType shipType) {
        this.shipType = shipType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSpeedCoef(float speedCoef) {
        this.speedCoef = speedCoef;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTargetLength(float targetLength) {
        this.targetLength = targetLength;
    }

    public void setTargetWidth(float targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleID(long titleID) {
        this.titleID = titleID;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setVisionRadius(int visionRadius) {
        this.visionRadius = visionRadius;
    }

    /**
     * weight, like every int field here, accepts any value, including negatives.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }
}
