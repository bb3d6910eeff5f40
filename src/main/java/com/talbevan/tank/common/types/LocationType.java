/*
 * Location modes. valueOf(int) decodes by ordinal, from 0 to 2.
 */
package com.talbevan.tank.common.types;

public enum LocationType {
    PvE,
    PvE_COMMAND,
    PvP_COMMAND_DEATH_MATCH
    ;

    public static LocationType valueOf(int i) {
        return values()[i];
    }
}
