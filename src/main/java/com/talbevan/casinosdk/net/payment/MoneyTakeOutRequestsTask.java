/*
 * Fetches take-out requests. It sends command 0x3E, sub command 0x40 and a filter byte, then reads
 * a count and that many records and hands the list to the listener.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoneyTakeOutRequestsTask extends ServerRequestTask<MoneyTakeOutRequestsResponseListener> {
    private boolean all;

    public MoneyTakeOutRequestsTask(MoneyTakeOutRequestsResponseListener responseListener, boolean all) {
        super(responseListener);
        this.all = all;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x3E); //Command to payment wide
        connection.write((byte) 0x40); //Sub command
        // The filter byte is 2 when all is true and 1 otherwise.
        connection.write(all ? (byte)2 : (byte)1);
        connection.flush();

        int size = connection.readInt2();
        // The list is presized to the count, and a count of zero gives an empty list.
        List<MoneyTakeOutRequest> requestList = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            MoneyTakeOutRequest request = new MoneyTakeOutRequest();
            // Fields are read in wire order: id, date as epoch milliseconds, sum, state, state
            // message, comment. Changing that order shifts every later field.
            request.setId(connection.readInt4());
            request.setDate(new Date(connection.readLong()));
            request.setSum(connection.readInt2());
            request.setState(connection.read());
            request.setStateMessage(connection.readString());
            request.setComment(connection.readString());
            requestList.add(request);
        }

        responseListener.onResponse(requestList);
    }
}
