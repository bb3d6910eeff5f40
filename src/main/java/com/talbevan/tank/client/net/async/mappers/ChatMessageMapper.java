/*
 * Maps an outgoing chat state to a ChatMessageOutDTO that holds only its text. The end index,
 * protocol version and process data are ignored, so every version gets an identical DTO.
 */
package com.talbevan.tank.client.net.async.mappers;

import com.talbevan.tank.client.net.async.states.ChatMessageSync;
import com.talbevan.tank.common.net.async.statesync.MessageMapper;
import com.talbevan.tank.common.net.bean.game.delta.ChatMessageOutDTO;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.Map;

public class ChatMessageMapper implements MessageMapper<ChatMessageSync, ChatMessageOutDTO> {
    @Override
    public ChatMessageOutDTO map(ChatMessageSync state, int endMessageIndex, ProtocolVersion version, Map<String, Object> processData) {
        ChatMessageOutDTO messageOutDTO = new ChatMessageOutDTO();
        messageOutDTO.setText(state.getText());
        return messageOutDTO;
    }
}
