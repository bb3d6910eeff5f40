/*
 * Sends a payment request with command 0x2A and sub command 0x2F, followed by the phone and the
 * sum. It then hands the boolean reply to the listener.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class A1CreatePaymentTask extends ServerRequestTask<A1CreatePaymentResponseListener> {
    private String phone;
    private int sum;

    public A1CreatePaymentTask(A1CreatePaymentResponseListener responseListener, String phone, int sum) {
        super(responseListener);
        this.phone = phone;
        this.sum = sum;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x2A); //Command to payment wide
        connection.write((byte) 0x2F); //Sub command
        connection.writeString(phone);
        connection.writeInt2(sum);
        // The request is flushed before anything is read, so the reply is only awaited once the
        // whole request has been handed to the connection.
        connection.flush();

        boolean success = connection.readBoolean();
        responseListener.onResponse(success);
    }
}
