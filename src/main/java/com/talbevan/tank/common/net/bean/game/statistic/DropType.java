/*
 * Lists drop kinds; reordering them changes the codes that valueOf(int) maps.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum DropType {
    NONE,
    HEALTH,
    EXPERIENCE,
    COINS,
    PERLS,
    GOOD,
    WINLOCATION,
    FLAG;

    /**
     * Indexes values() by position: 0 gives NONE and 7 gives FLAG, while anything outside 0 to 7
     * throws ArrayIndexOutOfBoundsException.
     */
    public static DropType valueOf(int value) {
        return values()[value];
    }
}
