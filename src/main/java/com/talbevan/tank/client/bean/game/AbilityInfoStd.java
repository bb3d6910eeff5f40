/*
 * Client copy of an ability description that adds a recharge clock based on
 * SystemClock.elapsedRealtime. isRecharged compares the milliseconds since lastTimeUsed with
 * rechargeTime. A successful use restarts that clock through startRecharge and lowers count.
 */
package com.talbevan.tank.client.bean.game;

import android.os.SystemClock;

import com.talbevan.tank.common.net.bean.game.AbilityInfo;

public class AbilityInfoStd extends AbilityInfo {
    /**
     * Zero means the ability counts as recharged once device uptime reaches rechargeTime.
     */
    protected long lastTimeUsed = 0;

    /**
     * Copies the listed fields from the shared bean; lastTimeUsed starts fresh at zero.
     */
    public AbilityInfoStd(AbilityInfo abilityInfo) {
        this.subType = abilityInfo.subType;
        this.picture = abilityInfo.picture;
        this.count = abilityInfo.count;
        this.needTarget = abilityInfo.needTarget;
        this.title = abilityInfo.title;
        this.abilityType = abilityInfo.abilityType;
        this.rechargeTime = abilityInfo.rechargeTime;
        this.range = abilityInfo.range;
        this.ballType = abilityInfo.ballType;
        this.ballRadius = abilityInfo.ballRadius;
        this.shellVelocity = abilityInfo.shellVelocity;
        this.minSpreadRadius = abilityInfo.minSpreadRadius;
        this.maxSpreadRadius = abilityInfo.maxSpreadRadius;
        this.sightSpeed = abilityInfo.sightSpeed;
        this.sightReductionSpeed = abilityInfo.sightReductionSpeed;
        this.abilityInfoId = abilityInfo.abilityInfoId;
        this.volleyId = abilityInfo.volleyId;
        this.cannonInfo = abilityInfo.cannonInfo;
    }

    public int decCount() {
        if (isRecharged()) {
            startRecharge();
            // Post-decrement returns the count held before this use; unlike tryDecCount, nothing
            // here keeps count above zero.
            return count--;
        } else {
            return count;
        }
    }

    public long getLastTimeUsed() {
        return lastTimeUsed;
    }

    public float getRechargeProgress() {
        // Not clamped: with rechargeTime 2000 and 500 ms elapsed it gives 0.25, and after 3000 ms
        // it gives 1.5.
        return ((float)SystemClock.elapsedRealtime() - lastTimeUsed) / rechargeTime;
    }

    public boolean isRecharged() {
        long currentTime = SystemClock.elapsedRealtime();
        long dTime = currentTime - lastTimeUsed;
        return dTime >= rechargeTime;
    }

    public void setLastTimeUsed(long lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    public void startRecharge() {
        lastTimeUsed = SystemClock.elapsedRealtime();
    }

    public boolean tryDecCount() {
        // Both conditions must hold, so a failed attempt leaves count and the recharge clock
        // untouched.
        if (isRecharged() && count > 0) {
            startRecharge();
            count--;
            return true;
        } else {
            return false;
        }
    }
}
