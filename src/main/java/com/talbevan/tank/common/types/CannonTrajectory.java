/*
 * Shot trajectory kinds. valueOf(int) decodes by ordinal, so 0 is FLAT and 1 is MORTAR.
 */
package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum CannonTrajectory {
    FLAT, MORTAR;

    public static CannonTrajectory valueOf(int i) {
        return values()[i];
    }
}
