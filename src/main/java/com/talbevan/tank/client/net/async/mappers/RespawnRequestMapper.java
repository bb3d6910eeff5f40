/*
 * Turns a RespawnSync state into a RespawnRequestDTO that carries only the chosen respawn index.
 * The other mapper arguments play no part, so every version and index yields the same request.
 */
package com.talbevan.tank.client.net.async.mappers;

import com.talbevan.tank.client.net.async.states.RespawnSync;
import com.talbevan.tank.common.net.async.statesync.MessageMapper;
import com.talbevan.tank.common.net.bean.game.delta.RespawnRequestDTO;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Map;

public class RespawnRequestMapper implements MessageMapper<RespawnSync, RespawnRequestDTO> {
    @Override
    public RespawnRequestDTO map(RespawnSync state, int endMessageIndex, ProtocolVersion version, Map<String, Object> processData) {
        RespawnRequestDTO dto = new RespawnRequestDTO();
        dto.setRespawnIndex(state.getRespawnIndex());
        return dto;
    }
}
