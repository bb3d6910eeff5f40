/*
 * Reports respawn status as a delta message: a remaining respawn count, a time value and an int
 * array of available respawn groups. The getter and setter pass the array by reference, so the
 * caller and this object share one array.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Arrays;

@Protocol(version = ProtocolVersion.V_34)
public class RespawnStateMessageDTO extends DeltaMessage {

    private int leftRespawnNumber;
    private int timeToRespawn;
    /**
     * Null until set; the setter stores the given array itself, not a copy.
     */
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
     * Arrays.toString prints the groups as, for example, [1, 4], and prints "null" for an unset
     * array, so toString does not throw when the groups are missing.
     */
    @Override
    public String toString()
    {
        return new StringBuilder( "RespawnStateMessageDTO{" )
            .append( "leftRespawnNumber=" )
            .append( leftRespawnNumber )
            .append( ", timeToRespawn=" )
            .append( timeToRespawn )
            .append( ", availableRespawnGroups=" )
            .append( Arrays.toString( availableRespawnGroups ) )
            .append( '}' )
            .toString();
    }


}
