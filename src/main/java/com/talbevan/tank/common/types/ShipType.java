/*
 * Ship classes for the protocol. valueOf(int) decodes by ordinal, so 4 is AT and 5 throws.
 */
package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum ShipType {
    LIGHT, MIDDLE, HARD, ARTILLERY, AT/*противотанковое*/;

    public static ShipType valueOf(int i) {
        return values()[i];
    }
}
