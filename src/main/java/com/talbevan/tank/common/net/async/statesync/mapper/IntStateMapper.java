/*
 * Converts an IntState into the IntMessageDTO sent over the network by copying only its integer
 * value.
 */
package com.talbevan.tank.common.net.async.statesync.mapper;

import com.talbevan.tank.common.net.async.statesync.MessageMapper;
import com.talbevan.tank.common.net.async.statesync.states.IntState;
import com.talbevan.tank.common.net.bean.game.delta.IntMessageDTO;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Map;

public class IntStateMapper implements MessageMapper<IntState, IntMessageDTO> {
    @Override
    public IntMessageDTO map(IntState arg, int processedEntityId,ProtocolVersion protocolVersion, Map<String,Object> attachment) {
        IntMessageDTO intMessageDTO = new IntMessageDTO();
        intMessageDTO.setValue(arg.getValue());
        return intMessageDTO;
    }
}
