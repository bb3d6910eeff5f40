/*
 * Supplies ListCache with CompressedTankData objects made by the no-arg constructor; resetObject
 * leaves an object as it is.
 */
package com.talbevan.tank.common.dataserialize.tank;

import com.talbevan.tank.common.net.bean.game.CompressedTankData;
import com.talbevan.tank.common.util.ListCache;

public class CompressedTankDataCache extends ListCache<CompressedTankData> {
    @Override
    protected CompressedTankData createObject() {
        return new CompressedTankData();
    }

    @Override
    protected void resetObject(CompressedTankData raw) {
    }
}
