/*
 * Four outcomes that a HitPointDTO records in its type field, from full penetration to ricochet.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public enum HitPointType {
    PENETRATION, NO_PENETRATION, RICOCHET, HALF_PENETRATION
}
