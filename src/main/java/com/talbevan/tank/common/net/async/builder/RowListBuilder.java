/*
 * Builder that appends messages straight into the message list of a RowConfirmedResponse,
 * optionally compressing each one first.
 */
package com.talbevan.tank.common.net.async.builder;

import com.talbevan.tank.common.net.bean.game.RowConfirmedResponse;
import com.talbevan.tank.common.net.bean.game.compressor.Compressor;

import java.util.ArrayList;
import java.util.List;

public class RowListBuilder<ResponseType extends RowConfirmedResponse, MessageType>
        extends AutoEstimatedBuilder<ResponseType, MessageType> {
    private Compressor compressor;

    /**
     * The estimate reflects dataType only, and setting a compressor later does not re-estimate it.
     */
    public RowListBuilder(Class dataType) {
        super(dataType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addToResponse(MessageType message) {
        // Raw list types let compressed and uncompressed elements share one list, which is created
        // on the response at first use.
        List messages = response.getMessages();
        if (messages == null){
            messages = new ArrayList<MessageType>();
            response.setMessages(messages);
        }
        messages.add(compressor != null ? compressor.compress(message) : message);
    }

    public void setCompressor(Compressor compressor) {
        this.compressor = compressor;
    }
}
