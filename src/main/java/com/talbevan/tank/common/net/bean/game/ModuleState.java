/*
 * Four module states, ordered from healthy through just damaged and damaged to killed;
 * ModuleStateChangeDTO carries one.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_23)
public enum ModuleState {

    HEALTHY,
    JUST_DAMAGED,
    DAMAGED,
    KILLED
}
