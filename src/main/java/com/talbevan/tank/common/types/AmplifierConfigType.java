/*
 * Amplifier config kinds, each with a fixed id from 1 to 3. valueOf(int) scans for that id and
 * returns null when none matches.
 */
package com.talbevan.tank.common.types;

public enum AmplifierConfigType {

    EXP(1),
    COIN(2),
    FREE_EXP(3);

    private int id;

    AmplifierConfigType(int id){
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static AmplifierConfigType valueOf(int id){
        for (AmplifierConfigType configType : values()) {
            if (configType.getId() == id) return configType;
        }
        return null;
    }
}
