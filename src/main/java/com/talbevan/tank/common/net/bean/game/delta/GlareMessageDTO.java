/*
 * Declares a delta message type with no fields of its own, so an instance carries only what
 * DeltaMessage holds.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_34)
public class GlareMessageDTO extends DeltaMessage {
}
