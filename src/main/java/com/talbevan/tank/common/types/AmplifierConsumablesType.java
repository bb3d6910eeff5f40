/*
 * Amplifier consumable kinds, each with a fixed id from 1 to 3. valueOf(int) scans for a matching
 * id and returns null for any other value, such as 0.
 */
package com.talbevan.tank.common.types;

public enum AmplifierConsumablesType {

    WIN(1),
    BATTLE(2),
    WIN_BATTLE(3);

    private int id;

    AmplifierConsumablesType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static AmplifierConsumablesType valueOf(int id){
        for (AmplifierConsumablesType consumablesType : values()) {
            if (consumablesType.getId() == id) return consumablesType;
        }
        return null;
    }
}
