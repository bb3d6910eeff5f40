/*
 * Adds per-turret tower and cannon angles as byte pairs after the V22 fields. createCompressed
 * must keep returning the V49 record for the cast of super.compress.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import com.talbevan.tank.common.net.bean.game.CompressedTankData;

public class TankTrajectoryCompressor_V49 extends TankTrajectoryCompressor_V22 {
    public TankTrajectoryCompressor_V49(float mapWidth, float mapHeight, float mapThickness) {
        super(mapWidth, mapHeight, mapThickness);
    }

    @Override
    protected CompressedTankData createCompressed() {
        return new CompressedTankData_V49();
    }

    @Override
    public CompressedTankData compress(TankData data) {
        CompressedTankData_V49 du = (CompressedTankData_V49)super.compress(data);
        if (data.getTurretCannonAngle() != null) {
            // The length comes from the cannon array, so the tower array must be at least as long.
            // When cannon angles are null, no extra data is set.
            byte[] data2 = new byte[data.getTurretCannonAngle().length*2];
            for (int i = 0; i < data.getTurretCannonAngle().length; i++) {
                // Each byte counts pi/128 radians, so pi/2 becomes 64. Only angles from -pi to
                // just under pi fit a signed byte.
                data2[i*2] = (byte) (data.getTurretTowerAngle()[i] * 128f / (float) Math.PI);
                data2[i*2+1] = (byte) (data.getTurretCannonAngle()[i] * 128f / (float) Math.PI);
            }
            du.setAdditionalData(data2);
        }

        return du;
    }
}
