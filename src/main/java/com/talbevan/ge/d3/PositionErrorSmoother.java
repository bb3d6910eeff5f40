/*
 * Fades the offset between a shown position and the true position to zero over a fixed time.
 * setErrorVector stores the offset as a unit direction and a length, and restarts the timer.
 * setTargetPosition supplies the current true position, and update blends linearly between them.
 * Offsets longer than reductionDistMax are dropped at once instead of faded.
 */
package com.talbevan.ge.d3;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

/**
 * Сглаживает изменения позиции. Этот класс предназначен для скрытия ошибок, возникающих в результирующей позиции.
 * При изменении актуального положения в рассчитанном значении ошибка не проявляется.
 * 
 */
public class PositionErrorSmoother {
    public final float reductionTime;
    public final float reductionDistMax;
    
    private Vector3d targetPosition = new Vector3d();
    private Vector3d errorVector = new Vector3d();
    private float errorLength;
    private float passedTime;
    private Vector3d value = new Vector3d();

    public PositionErrorSmoother(float reductionTime, float reductionDistMax) {
        this.reductionTime = reductionTime;
        this.reductionDistMax = reductionDistMax;
    }

    public Vector3d getValue() {
        return value;
    }

    public void setErrorVector(Vector3d targetPos, Vector3d pos) {
        errorVector.set(pos).sub(targetPos);
        
        errorLength = errorVector.length();
        // A zero-length error leaves a zero vector, so update returns the target position.
        if (errorLength > 0) errorVector.scale(1 / errorLength);
        
        this.passedTime = 0;
    }

    /**
     * задаёт "актуальную позицию", которую должно принимать возвращаемое значение
     */
    public void setTargetPosition(Vector3d targetPosition) {
        this.targetPosition.set(targetPosition);
    }
    
    public void update(float dt) {
        passedTime += dt;

        if (errorLength > reductionDistMax) {
            value.set(targetPosition);
        } else {
            // For example, reductionTime 200, error length 10 and passed time 50 give delta 0.75,
            // so the value sits 7.5 along the error from the target.
            float delta = 1 - passedTime / reductionTime;
            if (delta < 0) delta = 0;
            
            value.set(errorVector).scale(delta * errorLength).add(targetPosition);
        }
    }
}
