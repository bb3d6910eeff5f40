/*
 * Round-trips one TankData through the V49 compressor and back through
 * CachedTankTrajectoryCompressor, both built with the same three arguments, and expects the wheel,
 * tower and cannon angles back within 1e-5.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TankTrajectoryCompressorTest {

    @Test
    public void wheelAndTurretAnglesComeBackFromTheServersPacking() {
        TankData data = new TankData();
        data.setWheelRotation((float) Math.PI / 2);
        data.setTurretTowerAngle(new float[] {(float) Math.PI / 4});
        // The cannon angle is negative, so the round trip covers the sign as well.
        data.setTurretCannonAngle(new float[] {-(float) Math.PI / 8});

        CompressedTankData_V49 compressed = (CompressedTankData_V49) new TankTrajectoryCompressor_V49(2000, 2000, 500).compress(data);
        TankData read = new CachedTankTrajectoryCompressor(2000, 2000, 500).decompress(compressed);

        // The wheel angle is stored as a negative step count in a char.
        assertEquals(Math.PI / 2, read.getWheelRotation(), 1e-5);
        assertEquals(Math.PI / 4, read.getTurretTowerAngle()[0], 1e-5);
        assertEquals(-Math.PI / 8, read.getTurretCannonAngle()[0], 1e-5);
    }
}
