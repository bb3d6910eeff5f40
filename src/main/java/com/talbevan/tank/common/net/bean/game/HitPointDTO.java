/*
 * A SteppedData record of one hit point: its position and angles as Vector3d, a tank id as a byte,
 * a target id as an int, and how the hit resolved as a HitPointType. visibilityCluster always
 * returns 0, so every hit point shares one cluster.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.START)
public class HitPointDTO implements SteppedData {
    private Vector3d angles;
    private Vector3d position;
    private byte stepOffset;
    private byte tankId;
    /**
     * targetId is an int while tankId is a byte, so a target id can go past 127 but a tank id
     * cannot, and copying one into the other needs an explicit narrowing cast.
     */
    private int targetId;
    private HitPointType type;

    public Vector3d getAngles() {
        return angles;
    }

    public Vector3d getPosition() {
        return position;
    }

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    public byte getTankId() {
        return tankId;
    }

    public int getTargetId() {
        return targetId;
    }

    public HitPointType getType() {
        return type;
    }

    public void setAngles(Vector3d angles) {
        this.angles = angles;
    }

    public void setPosition(Vector3d position) {
        this.position = position;
    }

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    public void setTankId(byte tankId) {
        this.tankId = tankId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setType(HitPointType type) {
        this.type = type;
    }

    /**
     * Leaves out tankId and type, and prints stepOffset under the label creationStep.
     */
    @Override
    public String toString() {
        return "HitPointDTO{" +
                "position=" + position +
                ", targetId=" + targetId +
                ", angles=" + angles +
                ", creationStep=" + stepOffset +
                '}';
    }

    @Override
    public byte visibilityCluster() {
        return 0;
    }
}
