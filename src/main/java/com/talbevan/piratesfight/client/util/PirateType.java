/*
 * valueOf(int) maps an ordinal to its constant, so 1 gives GUNNER; an out-of-range index throws.
 */
package com.talbevan.piratesfight.client.util;

public enum PirateType {
    NAVIGATOR, GUNNER, BOATSWAIN, CARPENTER;

    private PirateType() {

    }

    public static PirateType valueOf(int id) {
        return values()[id];
    }
}
