/*
 * Describes one player for the network: identity (pid, name, ship name), user and ship levels,
 * combat stats, side, ship type, ping, and alive and friend flags, each tagged with a numeric
 * @Member id. Most stats are boxed, so they stay null until set, while pid and ping are primitives
 * that default to 0. Two transient fields, a shortened name and a voice flag, carry no @Member id
 * and change only through their setters. PlayerInfoTank extends it with five equipment ids.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ShipType;

@Protocol(version = ProtocolVersion.START)
@Entity
public class PlayerInfo {

    protected static final byte MAX_ID = 64;

    /**
     * Primitive long, so an unset player id reads as 0 rather than null.
     */
    @Member(id = 1, type = long.class)
    protected long pid;
    @Member(id = 2, type = String.class)
    protected String name;
    @Member(id = 3, type = String.class)
    protected String nameShip;
    /**
     * Boxed Integer stats such as this one are null until set; unboxing a getter result, e.g. int
     * level = getLevelUser(), then throws NullPointerException.
     */
    @Member(id = 4, type = Integer.class)
    protected Integer levelUser;
    @Member(id = 5, type = Integer.class)
    protected Integer levelShip;
    @Member(id = 6, type = Integer.class)
    protected Integer speed;
    /**
     * Enum-typed members such as GameSide and ShipType also default to null.
     */
    @Member(id = 7, type = GameSide.class)
    protected GameSide gameSide;
    @Member(id = 8, type = ShipType.class)
    protected ShipType shipType;
    @Member(id = 9, type = int.class)
    protected Integer fightsHeld;
    @Member(id = 10, type = Integer.class)
    protected Integer fightsWon;
    @Member(id = 11, type = Integer.class)
    protected Integer fragsAverage;


    @Member(id = 12, type = Integer.class)
    protected Integer fragsInFight;
    @Member(id = 13, type = Integer.class)
    protected Integer maxHealth;
    @Member(id = 14, type = Integer.class)
    protected Integer damage;

    @Member(id = 16, type = Integer.class)
    protected Integer boardingHit;

    @Member(id = 17, type = Integer.class) //Маневреность или манёвренность или manoeuvrability.
    protected Integer flexibility;

    /**
     * Primitive int, so ping defaults to 0 and cannot show that it was never set.
     */
    @Member(id = 19, type = int.class)
    protected int ping;
    @Member(id = 20, type = Boolean.class)
    protected Boolean alive;


    /**
     * Declared after alive but given id 18; the id comes from the annotation, not from field
     * order.
     */
    @Member(id = 18, type = Boolean.class)
    protected Boolean friend;

    private transient String nameCutt;

    /**
     * Transient, defaults to false and changes only through setVoiceActive.
     */
    private transient boolean voiceActive;

    public Boolean getAlive() {
        return alive;
    }

    public Integer getBoardingHit() {
        return boardingHit;
    }

    public Integer getDamage() {
        return damage;
    }

    public Integer getFightsHeld() {
        return fightsHeld;
    }

    public Integer getFightsWon() {
        return fightsWon;
    }

    public Integer getFlexibility() {
        return flexibility;
    }

    public Integer getFragsAverage() {
        return fragsAverage;
    }

    public Integer getFragsInFight() {
        return fragsInFight;
    }

    /**
     * May return null, so a test such as if (getFriend()) throws NullPointerException when the
     * flag was never set.
     */
    public Boolean getFriend() {
        return friend;
    }

    public GameSide getGameSide() {
        return gameSide;
    }

    public Integer getLevelShip() {
        return levelShip;
    }

    public Integer getLevelUser() {
        return levelUser;
    }

    public Integer getMaxHealth() {
        return maxHealth;
    }

    public String getName() {
        return name;
    }

    public String getNameCutt() {
        return nameCutt;
    }

    public String getNameShip() {
        return nameShip;
    }

    public long getPid() {
        return pid;
    }

    public int getPing() {
        return ping;
    }

    public ShipType getShipType() {
        return shipType;
    }

    public Integer getSpeed() {
        return speed;
    }

    public boolean isVoiceActive() {
        return voiceActive;
    }

    public void setAlive(Boolean alive) {
        this.alive = alive;
    }

    public void setBoardingHit(Integer boardingHit) {
        this.boardingHit = boardingHit;
    }

    public void setDamage(Integer damage) {
        this.damage = damage;
    }

    public void setFightsHeld(Integer fightsHeld) {
        this.fightsHeld = fightsHeld;
    }

    public void setFightsWon(Integer fightsWon) {
        this.fightsWon = fightsWon;
    }

    public void setFlexibility(Integer flexibility) {
        this.flexibility = flexibility;
    }

    public void setFragsAverage(Integer fragsAverage) {
        this.fragsAverage = fragsAverage;
    }

    public void setFragsInFight(Integer fragsInFight) {
        this.fragsInFight = fragsInFight;
    }

    public void setFriend(Boolean friend) {
        this.friend = friend;
    }

    public void setGameSide(GameSide gameSide) {
        this.gameSide = gameSide;
    }

    public void setLevelShip(Integer levelShip) {
        this.levelShip = levelShip;
    }

    public void setLevelUser(Integer levelUser) {
        this.levelUser = levelUser;
    }

    public void setMaxHealth(Integer maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameCutt(String nameCutt) {
        this.nameCutt = nameCutt;
    }

    public void setNameShip(String nameShip) {
        this.nameShip = nameShip;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public void setShipType(ShipType shipType) {
        this.shipType = shipType;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public void setVoiceActive(boolean voiceActive) {
        this.voiceActive = voiceActive;
    }

    /**
     * Prints only name, ping, alive and shipType after a literal prefix, e.g. name p1, ping 40,
     * alive true and no ship type give ...PlayerInfo{name='p1', ping=40, alive=true,
     * shipType=null}.
     */
    @Override
    public String toString() {
        return "BIZON PlayerInfo{" +
                "name='" + name + '\'' +
                ", ping=" + ping +
                ", alive=" + alive +
                ", shipType=" + shipType +
                '}';
    }
}
