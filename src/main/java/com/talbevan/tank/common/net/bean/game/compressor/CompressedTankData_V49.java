/*
 * Extends CompressedTankData_V22 for protocol V_49 with one extra byte array.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Adds the turret angles: pairs of tower and cannon angle, each in 1/128ths of pi.
 */
@Entity
@Protocol(version = ProtocolVersion.V_49)
public class CompressedTankData_V49 extends CompressedTankData_V22 {

    /**
     * Read as signed bytes, 64 stands for pi/2 and -128 for minus pi; null until set.
     */
    private byte[] additionalData;

    public byte[] getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(byte[] additionalData) {
        this.additionalData = additionalData;
    }
}
