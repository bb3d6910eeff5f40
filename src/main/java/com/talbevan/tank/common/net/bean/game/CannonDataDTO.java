/*
 * Holds the per-cannon state tagged with protocol version V_49. It carries the cannon's parameters
 * as a CannonInfo, its shell list and the module lists for cannon and tower. It also holds the ids
 * and simple model names of both parts, the chosen ammo subtype and a stop-to-shoot flag. There is
 * no logic: each getter returns its stored field and each setter replaces it, so the object is
 * filled field by field after the no-argument constructor. CannonDataDTO_V52 adds one more flag.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Entity
@Protocol(version = ProtocolVersion.V_49)
public class CannonDataDTO {

    private CannonInfo cannon;
    private List<CannonBallInfo> cannonBallInfos;
    /**
     * Boxed, so it stays null until set, and unboxing it into an int while unset throws a
     * NullPointerException; selectedAmmoSubtype, by contrast, is a primitive that defaults to 0.
     */
    private Integer cannonId;
    private List<ModuleDTO> cannonModules;
    private int selectedAmmoSubtype;
    private String simpleCannonModelName;
    private String simpleTowerModelName;
    private boolean stopToShoot;
    private Integer towerId;
    private List<ModuleDTO> towerModules;

    public CannonDataDTO() {

    }

    public CannonInfo getCannon() {
        return cannon;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this DTO;
     * it is null until a list is set.
     */
    public List<CannonBallInfo> getCannonBallInfos() {
        return cannonBallInfos;
    }

    public Integer getCannonId() {
        return cannonId;
    }

    public List<ModuleDTO> getCannonModules() {
        return cannonModules;
    }

    public int getSelectedAmmoSubtype() {
        return selectedAmmoSubtype;
    }

    public String getSimpleCannonModelName() {
        return simpleCannonModelName;
    }

    public String getSimpleTowerModelName() {
        return simpleTowerModelName;
    }

    public Integer getTowerId() {
        return towerId;
    }

    public List<ModuleDTO> getTowerModules() {
        return towerModules;
    }

    public boolean isStopToShoot() {
        return stopToShoot;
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

    public void setSelectedAmmoSubtype(int selectedAmmoSubtype) {
        this.selectedAmmoSubtype = selectedAmmoSubtype;
    }

    public void setSimpleCannonModelName(String simpleCannonModelName) {
        this.simpleCannonModelName = simpleCannonModelName;
    }

    public void setSimpleTowerModelName(String simpleTowerModelName) {
        this.simpleTowerModelName = simpleTowerModelName;
    }

    public void setStopToShoot(boolean stopToShoot) {
        this.stopToShoot = stopToShoot;
    }

    public void setTowerId(Integer towerId) {
        this.towerId = towerId;
    }

    public void setTowerModules(List<ModuleDTO> towerModules) {
        this.towerModules = towerModules;
    }
}
