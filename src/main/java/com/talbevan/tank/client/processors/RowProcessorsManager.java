/*
 * Splits one compact response's mixed message list by exact message class, fills the matching row
 * processor's buffer, and then runs every registered processor on the response. Buffers are
 * cleared first, so each run sees only this response's messages.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.common.net.bean.game.CompactAsyncResponse;
import com.talbevan.tank.common.net.bean.game.SteppedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RowProcessorsManager<ResponseT extends CompactAsyncResponse> implements ResponseProcessor<ResponseT> {

    private Map<Class, RowAsyncEventProcessor> processorByMessageType = new HashMap<Class, RowAsyncEventProcessor>();
    private List<RowAsyncEventProcessor> processors = new ArrayList<RowAsyncEventProcessor>();

    @Override
    public void process(ResponseT response) {
        List<SteppedData> messages = response.getMessages();
        // A null message list leaves the buffers as they were and runs no processor.
        if (messages != null) {

            // Clearing every buffer first keeps an earlier response's messages from being
            // processed again.
            for (int i = 0, size = processors.size(); i < size; i++) {
                RowAsyncEventProcessor processor = processors.get(i);
                processor.clearBuffer();
            }

            for (int i = 0, size = messages.size(); i < size; i++) {
                SteppedData message = messages.get(i);
                // The lookup uses the exact runtime class, so each message class must be
                // registered; a subclass or an unregistered class finds no processor and throws.
                processorByMessageType.get(message.getClass()).addMessage(message);
            }
            // Every processor runs, including those with empty buffers; AsyncProcessor skips empty
            // lists.
            for (int i = 0, size = processors.size(); i < size; i++) {
                processors.get(i).process(response);
            }
        }
    }

    /**
     * Registering one processor for two classes puts it in the list twice, so it runs twice per
     * response.
     */
    public void addProcessor(Class messageType, RowAsyncEventProcessor processor) {
        processorByMessageType.put(messageType, processor);
        processors.add(processor);
    }
}
