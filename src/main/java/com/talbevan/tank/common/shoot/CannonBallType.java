/*
 * Cannonball kinds with numeric codes; versionFor finds a kind by code with a linear scan and
 * returns null when no code matches.
 */
package com.talbevan.tank.common.shoot;

public enum CannonBallType {

    DEFAULT(0),
    EXPLOSIVE(1),
    CUMULATIVE(2)
    ;

    private int code;

    CannonBallType(int code) {
        this.code = code;
    }

    public static CannonBallType versionFor(int subType){
        for (int i = 0; i < values().length; i++) {
            if (values()[i].getCode() == subType) return values()[i];
        }
        return null;
    }

    public int getCode() {
        return code;
    }

}
