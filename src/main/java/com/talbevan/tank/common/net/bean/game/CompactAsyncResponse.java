/*
 * Extends TankAsyncResponseDTO_V24 under the V_27 tag with a list of SteppedData messages. One
 * response can therefore mix types such as CannonParamsDTO and CritIconDTO; the list is null until
 * set.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

@Protocol(version = ProtocolVersion.V_27)
public class CompactAsyncResponse extends TankAsyncResponseDTO_V24 implements RowConfirmedResponse {

    private List<SteppedData> messages;

    @Override
    public List<SteppedData> getMessages() {
        return this.messages;
    }

    @Override
    public void setMessages(List<SteppedData> messages) {
        this.messages = messages;
    }
}
