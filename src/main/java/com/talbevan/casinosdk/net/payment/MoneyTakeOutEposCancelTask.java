/*
 * Cancels an entry by its request id. It sends command 0x42 with sub command 3 and the id, then
 * reports the single state value read back.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class MoneyTakeOutEposCancelTask extends ServerRequestTask<MoneyTakeOutEposCancelResponseListener> {
    /**
     * Under command 0x42 the three task classes use sub command 1 to add, 2 to list and 3 to
     * cancel.
     */
    public static final byte COMMAND_CANCEL = 3;
    private int requestId;

    public MoneyTakeOutEposCancelTask(MoneyTakeOutEposCancelResponseListener responseListener, int requestId) {
        super(responseListener);
        this.requestId = requestId;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x42); //Command to payment wide
        connection.write(COMMAND_CANCEL); //Sub command
        connection.writeInt4(requestId);
        connection.flush();

        int state = connection.read();
        responseListener.onResponse(state);
    }
}
