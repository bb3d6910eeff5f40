/*
 * Builder that appends each message unchanged to a list the subclass exposes through getDataList
 * and setDataList, with the size estimate taken from the message class itself.
 */
package com.talbevan.tank.common.net.async.builder;

import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class AutomaticBuilder<ResponseType extends ConfirmedResponse, MessageType> extends AutoEstimatedBuilder<ResponseType, MessageType> {

    protected AutomaticBuilder(Class<MessageType> dataType) {
       super(dataType);
    }

    protected abstract List<MessageType> getDataList();

    protected abstract void setDataList(List<MessageType> dataList);

    @Override
    public void addToResponse(MessageType message) {
        List<MessageType> messages = getDataList();
        // A missing list is created and stored once, and later calls append to that same list.
        if (messages == null){
            messages = new ArrayList<>();
            setDataList(messages);
        }
        messages.add(message);
    }
}
