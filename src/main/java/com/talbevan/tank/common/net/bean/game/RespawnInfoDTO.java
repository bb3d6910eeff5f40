/*
 * Carries the same respawn count, respawn time and group array as the deprecated RespawnInfo, but
 * extends AbstractData and overrides visibilityCluster to return 0. toString formats the array
 * with Arrays.toString.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Arrays;

@Protocol(version = ProtocolVersion.V_24)
public class RespawnInfoDTO extends AbstractData {

    private int leftRespawnNumber;
    private int timeToRespawn;
    private int[] availableRespawnGroups;

    /**
     * Returns the stored array directly, so a caller who writes into it changes this object.
     */
    public int[] getAvailableRespawnGroups() {
        return availableRespawnGroups;
    }

    public int getLeftRespawnNumber() {
        return leftRespawnNumber;
    }

    public int getTimeToRespawn() {
        return timeToRespawn;
    }

    public void setAvailableRespawnGroups(int[] availableRespawnGroups) {
        this.availableRespawnGroups = availableRespawnGroups;
    }

    public void setLeftRespawnNumber(int leftRespawnNumber) {
        this.leftRespawnNumber = leftRespawnNumber;
    }

    public void setTimeToRespawn(int timeToRespawn) {
        this.timeToRespawn = timeToRespawn;
    }

    /**
     * A null array prints as availableRespawnGroups=null, and {3} prints as
     * availableRespawnGroups=[3].
     */
    @Override
    public String toString() {
        return "RespawnInfoDTO{" +
                "leftRespawnNumber=" + leftRespawnNumber +
                ", timeToRespawn=" + timeToRespawn +
                ", availableRespawnGroups=" + Arrays.toString(availableRespawnGroups) +
                '}';
    }

    /**
     * Fixed at 0 for every instance.
     */
    @Override
    public byte visibilityCluster() {
        return 0;
    }
}
