/*
 * Holds the tuning of automatic aiming. It sets how much the target's track movement counts, a cap
 * on the target speed taken into account, whether to avoid a direct shell drop on the target, and
 * a FireMode. Each field is an @Member with its own id under ProtocolVersion.START, and the class
 * itself does no aiming math.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.FireMode;

@Entity
@Protocol(version = ProtocolVersion.START)
public class AutoSightProperties {

    /**
     * Коэффициент влияния вектора гусеничного хода
     */
    @Member(type = float.class, id = 1)
    private float targetSpeedFactor;

    /**
     * Максимально учитываемая скорость цели
     */
    @Member(type = float.class, id = 2)
    private float maxTargetSpeed;

    /**
     * Избегать прямого падения снаряда на цель
     */
    @Member(type = boolean.class, id = 3)
    private boolean eachBombDeflection;

    /**
     * Enum-typed member and, being a reference, it stays null until set.
     */
    @Member(type = FireMode.class, id = 4)
    private FireMode fireMode;

    public AutoSightProperties() {
    }

    /**
     * Sets the three numeric and flag settings. fireMode is left null here, as it is with the
     * no-argument constructor, until setFireMode is called.
     */
    public AutoSightProperties(float targetSpeedFactor, float maxTargetSpeed, boolean eachBombDeflection) {
        this.targetSpeedFactor = targetSpeedFactor;
        this.maxTargetSpeed = maxTargetSpeed;
        this.eachBombDeflection = eachBombDeflection;
    }

    public FireMode getFireMode() {
        return fireMode;
    }

    public float getMaxTargetSpeed() {
        return maxTargetSpeed;
    }

    public float getTargetSpeedFactor() {
        return targetSpeedFactor;
    }

    public boolean isEachBombDeflection() {
        return eachBombDeflection;
    }

    public void setEachBombDeflection(boolean eachBombDeflection) {
        this.eachBombDeflection = eachBombDeflection;
    }

    public void setFireMode(FireMode fireMode) {
        this.fireMode = fireMode;
    }

    public void setMaxTargetSpeed(float maxTargetSpeed) {
        this.maxTargetSpeed = maxTargetSpeed;
    }

    public void setTargetSpeedFactor(float targetSpeedFactor) {
        this.targetSpeedFactor = targetSpeedFactor;
    }

    @Override
    public String toString() {
        // Prints the three values the constructor sets, and fireMode is not included.
        return "AutoSightProperties{" +
                "targetSpeedFactor=" + targetSpeedFactor +
                ", maxTargetSpeed=" + maxTargetSpeed +
                ", eachBombDeflection=" + eachBombDeflection +
                '}';
    }
}
