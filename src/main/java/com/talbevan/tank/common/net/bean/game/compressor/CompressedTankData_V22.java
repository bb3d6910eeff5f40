/*
 * Protocol V22 form of compressed tank data that adds a wheel rotation held in a 16-bit char.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.bean.game.CompressedTankData;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Entity
@Protocol(version = ProtocolVersion.V_22)
public class CompressedTankData_V22 extends CompressedTankData {
    /**
     * Signed count of pi/128-radian steps. A negative count wraps to 65536 + n, and the
     * decompressor undoes that wrap.
     */
    private char wheelRotation;

    public char getWheelRotation() {
        return wheelRotation;
    }

    public void setWheelRotation(char wheelRotation) {
        this.wheelRotation = wheelRotation;
    }
}
