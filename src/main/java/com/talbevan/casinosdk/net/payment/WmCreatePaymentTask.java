/*
 * Sends a payment request with command 0x2A and sub command 0x2E, followed by the wallet and the
 * sum. It then reads a code and a text and passes both to the listener.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class WmCreatePaymentTask extends ServerRequestTask<WmCreatePaymentResponseListener> {
    private String wallet;
    private int sum;

    public WmCreatePaymentTask(WmCreatePaymentResponseListener responseListener, String wallet, int sum) {
        super(responseListener);
        this.wallet = wallet;
        this.sum = sum;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x2A); //Command to payment wide
        connection.write((byte) 0x2E); //Sub command
        connection.writeString(wallet);
        connection.writeInt2(sum);
        connection.flush();

        // The code is read before the text, and the text reaches the listener as its message
        // argument.
        int code = connection.read();
        String title = connection.readString();
        responseListener.onResponse(code, title);
    }
}
