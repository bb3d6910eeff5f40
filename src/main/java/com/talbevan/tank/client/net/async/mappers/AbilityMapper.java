/*
 * Converts a UsedAbilities state into a UseAbilityDTO field by field. endMessageIndex, version and
 * processData are not used, so every protocol version gets the same DTO.
 */
package com.talbevan.tank.client.net.async.mappers;

import com.talbevan.tank.common.net.async.statesync.MessageMapper;
import com.talbevan.tank.common.net.bean.game.delta.UseAbilityDTO;
import com.talbevan.tank.common.net.bean.game.shoot.UsedAbilities;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Map;

public class AbilityMapper implements MessageMapper<UsedAbilities, UseAbilityDTO> {
    @Override
    public UseAbilityDTO map(UsedAbilities abilities, int endMessageIndex, ProtocolVersion version, Map<String, Object> processData) {
        UseAbilityDTO dto = new UseAbilityDTO();
        // The cast narrows the object id to int.
        dto.setObjectId((int) abilities.getObjectId());
        // A null module group is sent as 0.
        dto.setModuleGroup(abilities.getModuleGroup() != null ? abilities.getModuleGroup().intValue() : 0);
        dto.setSubType(abilities.getSubType());
        dto.setCannonId(abilities.getCannonId());
        dto.setShotTime(abilities.getShotTime());
        dto.setVolleyId(abilities.getVolleyId());
        return dto;
    }
}
