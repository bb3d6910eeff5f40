/*
 * Maps a FastMessageSync state to a FastMessageDTO that carries only its message value. The end
 * index, protocol version and process data are ignored, so the output is the same for all
 * versions.
 */
package com.talbevan.tank.client.net.async.mappers;

import com.talbevan.tank.client.net.async.states.FastMessageSync;
import com.talbevan.tank.common.net.async.statesync.MessageMapper;
import com.talbevan.tank.common.net.bean.game.delta.FastMessageDTO;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Map;

public class FastMessageMapper implements MessageMapper<FastMessageSync, FastMessageDTO> {
    @Override
    public FastMessageDTO map(FastMessageSync state, int endMessageIndex, ProtocolVersion version, Map<String, Object> processData) {
        FastMessageDTO messageDTO = new FastMessageDTO();
        messageDTO.setMessage(state.getMessage());
        return messageDTO;
    }
}
