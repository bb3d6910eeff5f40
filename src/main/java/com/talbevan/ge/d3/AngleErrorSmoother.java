package com.talbevan.ge.d3;

import com.talbevan.tank.common.physics.Geom;

/**
 * Сглаживает изменения угла. Этот класс предназначен для скрытия ошибок, возникающих в значении некоторого угла.
 * При изменении актуального значения угла в рассчитанном значении ошибка не проявляется.
 * 
 */
public class AngleErrorSmoother {
    private float currentAngle;

    private float targetAngle;

    /**
     * Stays zero or negative, so exp(speedFactor * dt) is in (0, 1] and each update closes a
     * fraction of the gap instead of overshooting.
     */
    private float speedFactor; // assert speedFactor < 0

    public AngleErrorSmoother(float speedFactor) {
        // Zero is accepted; it makes exp(0) = 1, so update never moves the angle.
        if (speedFactor > 0) {
            throw new IllegalArgumentException("speedFactor must be < 0");
        }

        this.speedFactor = speedFactor;
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    /**
     * начать отслеживание угла, принимает значение angle
     */
    public void setCurrentAngle(float currentAngle) {
        this.currentAngle = currentAngle;
    }

    /**
     * задаёт "актуальный угол", который должно принимать возвращаемое значение
     */
    public void setTargetAngle(float targetAngle) {
        this.targetAngle = targetAngle;
    }
    
    public void update(float dt) {
        // Shortest signed angular gap, so the smoothing never turns the long way round the circle.
        float targetDist = Geom.angleMinDist(currentAngle, targetAngle);
        // Frame-rate independent decay: with speedFactor -2 and dt 0.5, 1 - e^-1 ≈ 0.63 of the gap
        // is closed.
        float scale = (1 - (float) Math.exp(speedFactor * dt)) * targetDist;
        currentAngle += scale;
    }
}
