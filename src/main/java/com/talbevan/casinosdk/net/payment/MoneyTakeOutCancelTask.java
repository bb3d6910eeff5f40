/*
 * Sends command 0x3E with sub command 0x41 and the themeId, then passes the single state value
 * read back to the listener.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class MoneyTakeOutCancelTask extends ServerRequestTask<MoneyTakeOutCancelResponseListener> {
    private int themeId;

    public MoneyTakeOutCancelTask(MoneyTakeOutCancelResponseListener responseListener, int themeId) {
        super(responseListener);
        this.themeId = themeId;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x3E); //Command to payment wide
        connection.write((byte) 0x41); //Sub command
        // Sums elsewhere in this group use writeInt2, but this id is written with writeInt4.
        connection.writeInt4(themeId);
        connection.flush();

        int state = connection.read();
        responseListener.onResponse(state);
    }
}
