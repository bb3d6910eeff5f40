/*
 * Converts a state or message into a DeltaMessage for a protocol version, given shared context.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Map;

public interface MessageMapper<StateType, MessageType extends DeltaMessage> {
    MessageType map(StateType state, int changeStep, ProtocolVersion version, Map<String, Object> context);
}
