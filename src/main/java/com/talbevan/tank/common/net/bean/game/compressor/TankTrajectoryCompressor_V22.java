/*
 * Adds wheel rotation to the base packing. It relies on createCompressed returning the V22 record
 * so that the cast of super.compress succeeds.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import com.talbevan.tank.common.net.bean.game.CompressedTankData;
import com.talbevan.tank.common.physics.Geom;

public class TankTrajectoryCompressor_V22 extends TankTrajectoryCompressor {
    public TankTrajectoryCompressor_V22(float mapWidth, float mapHeight, float mapThickness) {
        super(mapWidth, mapHeight, mapThickness);
    }

    @Override
    protected CompressedTankData createCompressed() {
        return new CompressedTankData_V22();
    }

    @Override
    public CompressedTankData compress(TankData data) {
        CompressedTankData_V22 du = (CompressedTankData_V22)super.compress(data);
        // Scales the shifted angle to steps of pi/128. A negative result cast to char wraps to
        // 65536 + n, which decompress turns back into a negative count.
        du.setWheelRotation(
            (char)((Geom.normAngle(data.getWheelRotation()) - (float) Math.PI)
                * 128f / (float)Math.PI));
        return du;
    }
}
