/*
 * Decompresses into one reused TankData instead of a new object per call, so each result is
 * overwritten by the next decompress.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

public class CachedTankTrajectoryCompressor extends TankTrajectoryCompressor_V22 {

    private TankData tankData = new TankData();

    public CachedTankTrajectoryCompressor(float mapWidth, float mapHeight, float mapThickness) {
        super(mapWidth, mapHeight, mapThickness);
    }

    @Override
    protected TankData createTankData() {
        return tankData;
    }

}
