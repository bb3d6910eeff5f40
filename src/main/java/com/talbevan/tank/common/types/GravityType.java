/*
 * Anchor positions for placement. valueOf(int) decodes by ordinal, so new constants go at the end
 * to keep existing indexes.
 */
package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum GravityType {
    CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, CENTER_BOTTOM, CENTER_TOP, BOTTOM_RIGHT/*добавляем в порядке изобретения*/;

    public static GravityType valueOf(int i) {
        return values()[i];
    }
}
