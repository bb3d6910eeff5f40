/*
 * Carries the description of one unit as a plain bean: its identity and side, body, tower and
 * cannon ids with their module lists, health, damage and speed figures, camera and sight settings,
 * model names, and view geometry. Each field has one getter and one setter, and neither checks,
 * copies nor derives anything, so a read returns exactly what the last setter stored. Every field
 * except gid is a wrapper or object type, so null means never set, while gid is a primitive byte
 * that starts at 0.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.EngineType;

import java.util.List;

@Entity
@Protocol(version = ProtocolVersion.START)
public class GameMovingObject {
    /**
     * The part ids bodyId, towerId and cannonId sit beside one ModuleDTO list per part, but
     * nothing here ties an id to its list or checks that they agree.
     */
    private Integer bodyId;
    /**
     * Lists are stored by reference: each setter keeps the caller's list and each getter hands
     * back that same instance, so adding to a returned list changes this object; this holds for
     * every List field here.
     */
    private List<ModuleDTO> bodyModules;
    private Float cameraHeight;
    private Float cameraZoomHeight;
    /**
     * cannon holds a whole CannonInfo while cannonId holds a bare Integer; each is set on its own
     * and neither setter updates the other, so they can disagree.
     */
    private CannonInfo cannon;
    private List<CannonBallInfo> cannonBallInfos;
    private Integer cannonId;
    private List<ModuleDTO> cannonModules;
    private Integer damage;
    private EngineType engineType;
    private GameSide gameSide;
    /**
     * gid is the only primitive field, so an object built without setGid reports 0 rather than
     * null; its range is -128 to 127.
     */
    private byte gid;
    /**
     * health and maxHealth are separate Integers; nothing here keeps health at or below maxHealth
     * or at or above zero.
     */
    private Integer health;
    private List<HitUnitResponse> hitUnits;
    private Integer maxHealth;
    private Integer maxSpeed;
    private String name;
    private Boolean shootAble;
    private String sightModel;
    private String simpleCannonModelName;
    private String simpleTowerModelName;
    private String simplifiedModel;
    private Float targetHeight;
    private Integer timeOut;
    private Integer towerId;
    private List<ModuleDTO> towerModules;
    private Vector3d viewPoint;
    private List<Vector3d> visiblePoints;

    public Integer getBodyId() {
        return bodyId;
    }

    public List<ModuleDTO> getBodyModules() {
        return bodyModules;
    }

    public Float getCameraHeight() {
        return cameraHeight;
    }

    public Float getCameraZoomHeight() {
        return cameraZoomHeight;
    }

    public CannonInfo getCannon() {
        return cannon;
    }

    public List<CannonBallInfo> getCannonBallInfos() {
        return cannonBallInfos;
    }

    public Integer getCannonId() {
        return cannonId;
    }

    public List<ModuleDTO> getCannonModules() {
        return cannonModules;
    }

    public Integer getDamage() {
        return damage;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    public GameSide getGameSide() {
        return gameSide;
    }

    /**
     * Returns the byte widened to long with sign extension, so a stored (byte) 200 comes back as
     * -56, not 200; values above 127 do not round-trip.
     */
    public long getGid() {
        return gid;
    }

    public Integer getHealth() {
        return health;
    }

    public List<HitUnitResponse> getHitUnits() {
        return hitUnits;
    }

    public Integer getMaxHealth() {
        return maxHealth;
    }

    public Integer getMaxSpeed() {
        return maxSpeed;
    }

    public String getName() {
        return name;
    }

    /**
     * shootAble is a Boolean, so unboxing it directly, as in if (getShootAble()), throws
     * NullPointerException while it is unset.
     */
    public Boolean getShootAble() {
        return shootAble;
    }

    public String getSightModel() {
        return sightModel;
    }

    public String getSimpleCannonModelName() {
        return simpleCannonModelName;
    }

    public String getSimpleTowerModelName() {
        return simpleTowerModelName;
    }

    public String getSimplifiedModel() {
        return simplifiedModel;
    }

    public Float getTargetHeight() {
        return targetHeight;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    public Integer getTowerId() {
        return towerId;
    }

    public List<ModuleDTO> getTowerModules() {
        return towerModules;
    }

    public Vector3d getViewPoint() {
        return viewPoint;
    }

    public List<Vector3d> getVisiblePoints() {
        return visiblePoints;
    }

    public void setBodyId(Integer bodyId) {
        this.bodyId = bodyId;
    }

    public void setBodyModules(List<ModuleDTO> bodyModules) {
        this.bodyModules = bodyModules;
    }

    public void setCameraHeight(Float cameraHeight) {
        this.cameraHeight = cameraHeight;
    }

    public void setCameraZoomHeight(Float cameraZoomHeight) {
        this.cameraZoomHeight = cameraZoomHeight;
    }

    public void setCannon(CannonInfo cannon) {
        this.cannon = cannon;
    }

    public void setCannonBallInfos(List<CannonBallInfo> cannonBallInfos) {
        this.cannonBallInfos = cannonBallInfos;
    }

    public void setCannonId(Integer cannonId) {
        this.cannonId = cannonId;
    }

    public void setCannonModules(List<ModuleDTO> cannonModules) {
        this.cannonModules = cannonModules;
    }

    public void setDamage(Integer damage) {
        this.damage = damage;
    }

    public void setEngineType(EngineType engineType) {
        this.engineType = engineType;
    }

    public void setGameSide(GameSide gameSide) {
        this.gameSide = gameSide;
    }

    /**
     * Takes a byte although getGid returns long, so a caller holding a long id must narrow it
     * first, e.g. (byte) 5; anything outside -128..127 wraps on that cast.
     */
    public void setGid(byte gid) {
        this.gid = gid;
    }

    public void setHealth(Integer health) {
        this.health = health;
    }

    public void setHitUnits(List<HitUnitResponse> hitUnits) {
        this.hitUnits = hitUnits;
    }

    public void setMaxHealth(Integer maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void setMaxSpeed(Integer maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShootAble(Boolean shootAble) {
        this.shootAble = shootAble;
    }

    public void setSightModel(String sightModel) {
        this.sightModel = sightModel;
    }

    public void setSimpleCannonModelName(String simpleCannonModelName) {
        this.simpleCannonModelName = simpleCannonModelName;
    }

    public void setSimpleTowerModelName(String simpleTowerModelName) {
        this.simpleTowerModelName = simpleTowerModelName;
    }

    public void setSimplifiedModel(String simplifiedModel) {
        this.simplifiedModel = simplifiedModel;
    }

    public void setTargetHeight(Float targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }

    public void setTowerId(Integer towerId) {
        this.towerId = towerId;
    }

    public void setTowerModules(List<ModuleDTO> towerModules) {
        this.towerModules = towerModules;
    }

    public void setViewPoint(Vector3d viewPoint) {
        this.viewPoint = viewPoint;
    }

    public void setVisiblePoints(List<Vector3d> visiblePoints) {
        this.visiblePoints = visiblePoints;
    }
}
