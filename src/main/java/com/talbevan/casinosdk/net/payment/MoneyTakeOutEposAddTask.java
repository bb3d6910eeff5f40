package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class MoneyTakeOutEposAddTask extends ServerRequestTask<MoneyTakeOutEposAddResponseListener> {
    public static final byte COMMAND_ADD = 1;
    private int sum;
    private String phone;

    public MoneyTakeOutEposAddTask(MoneyTakeOutEposAddResponseListener responseListener, int sum, String phone) {
        super(responseListener);
        this.sum = sum;
        this.phone = phone;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x42); //Command to payment wide
        connection.write(COMMAND_ADD); //Sub command
        // The sum is written before the phone here, the reverse of the A1 payment order.
        connection.writeInt2(sum);
        connection.writeString(phone);
        connection.flush();

        // The request id is four bytes, as the list task reads it and the cancel task sends it.
        int requestId = connection.readInt4();
        responseListener.onResponse(requestId);
    }
}
