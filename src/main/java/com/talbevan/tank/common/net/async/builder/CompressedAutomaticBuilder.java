/*
 * Builder that compresses each message before appending it to a list held by the subclass, so the
 * size estimate is measured on the compressed class rather than on the message class.
 */
package com.talbevan.tank.common.net.async.builder;

import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;
import com.talbevan.tank.common.net.bean.game.compressor.Compressor;

import java.util.ArrayList;
import java.util.List;

public abstract class CompressedAutomaticBuilder<ResponseType extends ConfirmedResponse, MessageType, CompressedMessageType>
        extends AutoEstimatedBuilder<ResponseType, MessageType> {
    private Compressor<MessageType, CompressedMessageType> compressor;

    protected CompressedAutomaticBuilder(Class<CompressedMessageType> dataType,
                                         Compressor<MessageType, CompressedMessageType> builder) {
        // The data class passed up is the compressed type, which matches what the list actually
        // stores.
        super(dataType);
        // The constructor argument named builder is the compressor applied in addToResponse.
        this.compressor = builder;
    }

    protected abstract List<CompressedMessageType> getDataList();

    protected abstract void setDataList(List<CompressedMessageType> dataList);

    @Override
    public void addToResponse(MessageType message) {
        List<CompressedMessageType> messages = getDataList();
        if (messages == null){
            messages = new ArrayList<>();
            setDataList(messages);
        }
        messages.add(compressor.compress(message));
    }
}
