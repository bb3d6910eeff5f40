/*
 * Protocol V_11 form of the game response, which keeps the chat list in its own Message_V11 list
 * instead of the base class's extended holder.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.talbevan.tank.common.net.bean.chat.Message;
import com.talbevan.tank.common.net.bean.chat.Message_V11;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Entity(id = 6)
@Protocol(version = ProtocolVersion.V_11)
public class TankGameResponse_V11 extends TankGameResponse {
    protected List<Message_V11> listMessage_V11;

    /**
     * The raw cast returns the stored list itself; nothing is copied or checked.
     */
    @Override
    public List<Message> getListMessage() {
        return (List)listMessage_V11;
    }

    @Override
    public void setListMessage(List<Message> messages) {
        listMessage_V11 = (List)messages;
    }
}
