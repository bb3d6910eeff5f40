/*
 * Adds a take-out request. It sends command 0x3E with sub command 0x3F, the sum and the wallet,
 * then passes the single status value read back to the listener.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class MoneyTakeOutRequestAddTask extends ServerRequestTask<MoneyTakeOutRequestAddResponseListener> {
    private int sum;
    private String wallet;

    public MoneyTakeOutRequestAddTask(MoneyTakeOutRequestAddResponseListener responseListener, int sum, String wallet) {
        super(responseListener);
        this.sum = sum;
        this.wallet = wallet;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x3E); //Command to payment wide
        connection.write((byte) 0x3F); //Sub command
        // The sum goes before the wallet string, the reverse of the order the Wm payment task
        // uses.
        connection.writeInt2(sum);
        connection.writeString(wallet);
        connection.flush();

        int status = connection.read();
        responseListener.onResponse(status);
    }
}
