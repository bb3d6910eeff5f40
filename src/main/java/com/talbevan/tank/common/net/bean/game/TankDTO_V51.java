/*
 * Adds ownership references, per-part good ids and a free-form text field to the tank entity for
 * protocol V_51. All eight fields are boxed types or String, so each one reads null until its
 * setter runs. The accessors only read and write the fields, with no checks or conversions.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_51)
public class TankDTO_V51 extends TankDTO_V49 {

    /**
     * Free-form text that this class stores as given, without parsing or validating it.
     */
    private String additionalData;

    private Long armorGoodId;

    private Long cannonGoodId;

    private Long fleetId;

    /**
     * A Byte, unlike the Long used by the other ids, so it holds values from -128 to 127, or null.
     */
    private Byte ownerId;

    private Long tankGoodId;

    private Long towerGoodId;

    private Long trackGoodId;

    public String getAdditionalData() {
        return additionalData;
    }

    public Long getArmorGoodId() {
        return armorGoodId;
    }

    public Long getCannonGoodId() {
        return cannonGoodId;
    }

    public Long getFleetId() {
        return fleetId;
    }

    public Byte getOwnerId() {
        return ownerId;
    }

    public Long getTankGoodId() {
        return tankGoodId;
    }

    public Long getTowerGoodId() {
        return towerGoodId;
    }

    public Long getTrackGoodId() {
        return trackGoodId;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    public void setArmorGoodId(Long armorGoodId) {
        this.armorGoodId = armorGoodId;
    }

    public void setCannonGoodId(Long cannonGoodId) {
        this.cannonGoodId = cannonGoodId;
    }

    public void setFleetId(Long fleetId) {
        this.fleetId = fleetId;
    }

    public void setOwnerId(Byte ownerId) {
        this.ownerId = ownerId;
    }

    public void setTankGoodId(Long tankGoodId) {
        this.tankGoodId = tankGoodId;
    }

    public void setTowerGoodId(Long towerGoodId) {
        this.towerGoodId = towerGoodId;
    }

    public void setTrackGoodId(Long trackGoodId) {
        this.trackGoodId = trackGoodId;
    }
}
