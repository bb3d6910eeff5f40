/*
 * Marked deprecated; holds the respawns left, the time to respawn and an int array of available
 * respawn groups, which toString formats through Arrays.toString. RespawnInfoDTO carries the same
 * three fields but extends AbstractData.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Arrays;

@Protocol(version = ProtocolVersion.V_23)
@Entity
@Deprecated
public class RespawnInfo {

    private int leftRespawnNumber;
    private int timeToRespawn;
    private int[] availableRespawnGroups;

    public int[] getAvailableRespawnGroups() {
        return availableRespawnGroups;
    }

    public int getLeftRespawnNumber() {
        return leftRespawnNumber;
    }

    public int getTimeToRespawn() {
        return timeToRespawn;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array change this
     * object.
     */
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
     * Arrays.toString prints [1, 2] for the array {1, 2} and null for a null array.
     */
    @Override
    public String toString() {
        return "RespawnInfo{" +
                "leftRespawnNumber=" + leftRespawnNumber +
                ", timeToRespawn=" + timeToRespawn +
                ", availableRespawnGroups=" + Arrays.toString(availableRespawnGroups) +
                '}';
    }
}
