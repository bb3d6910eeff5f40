/*
 * Fetches the Epos request list. It sends command 0x42, sub command 2 and a filter byte, then
 * reads a count and that many records field by field. The finished list goes to the listener.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.entity.MoneyTakeOutEposRequest;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoneyTakeOutEposRequestsTask extends ServerRequestTask<MoneyTakeOutEposRequestsResponseListener> {
    public static final byte COMMAND_LIST = 2;
    private boolean all;

    public MoneyTakeOutEposRequestsTask(MoneyTakeOutEposRequestsResponseListener responseListener, boolean all) {
        super(responseListener);
        this.all = all;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x42); //Command to payment wide
        connection.write(COMMAND_LIST); //Sub command
        // The filter byte is 2 when all is true and 1 otherwise.
        connection.write(all ? (byte) 2 : (byte) 1);
        connection.flush();

        // A count of zero skips the loop and delivers an empty list.
        int size = connection.readInt2();
        List<MoneyTakeOutEposRequest> requestList = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            MoneyTakeOutEposRequest request = new MoneyTakeOutEposRequest();
            // Fields must be read in exactly this order: id, date, phone, status, statusText,
            // moneyRur, moneyCredit. Reading one out of order shifts every later field.
            request.setId(connection.readInt4());
            // The long becomes a Date as milliseconds since the epoch.
            request.setDate(new Date(connection.readLong()));
            request.setPhone(connection.readString());
            request.setStatus(connection.read());
            request.setStatusText(connection.readString());
            request.setMoneyRur(connection.readInt2());
            request.setMoneyCredit(connection.readInt2());

            requestList.add(request);
        }

        responseListener.onResponse(requestList);
    }
}
