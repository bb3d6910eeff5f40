/*
 * Requests SMS prices with command 0x2A and sub command 0x2C, then checks that the reply starts
 * with 0x2D. It reads a text, a count and that many four-string price entries, and passes them on.
 */
package com.talbevan.casinosdk.net.payment;

import android.util.Log;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SmsPriceTask extends ServerRequestTask<SmsPriceResponseListener> {
    public SmsPriceTask(SmsPriceResponseListener responseListener) {
        super(responseListener);
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x2A); //Command to payment wide
        connection.write((byte) 0x2C); //Sub command
        connection.flush();

        int responseCommand = connection.read();
        // Any other reply byte is logged and raised as an IOException. In that case the listener
        // is not called and nothing more is read.
        if (responseCommand != 0x2D) {
            Log.e("S2W", String.format("Unknown command on sms price response. Command %s",
                    responseCommand));
            throw new IOException(String.format("Unknown server command %s",
                    responseCommand));
        }

        String text = connection.readString();
        // The count is read with read(), unlike the readInt2 counts of the take-out lists, and
        // zero gives an empty list.
        int size = connection.read();
        List<SmsPrice> priceList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SmsPrice smsPrice = new SmsPrice();
            smsPrice.setNumber(connection.readString());
            smsPrice.setCurrency(connection.readString());
            smsPrice.setCostNds(connection.readString());
            smsPrice.setCostUsd(connection.readString());
            priceList.add(smsPrice);
        }

        responseListener.onResponseSmsPrice(text, priceList);
    }
}
