/*
 * Keeps one long per cannon type, indexed by enum ordinal, as the last shoot time for that type.
 */
package com.talbevan.ge.shoot;

import com.talbevan.tank.common.net.bean.game.CannonType;

public class ShootWatcher {
    /**
     * Sized to the count of CannonType constants, so every type has a slot, and each slot starts
     * at 0.
     */
    private long[] lastShootTime = new long[CannonType.values().length];

    public long getLastShootTime(CannonType cannonType) {
        return lastShootTime[cannonType.ordinal()];
    }

    public void update(CannonType cannonType, long delta) {
        // Overwrites the slot with the given value as is; nothing is accumulated.
        lastShootTime[cannonType.ordinal()] = delta;
    }
}
