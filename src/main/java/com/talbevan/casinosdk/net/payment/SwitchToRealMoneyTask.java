/*
 * Sends command 0x43, sub command 0x03 and a trailing zero byte, then passes the single status
 * value read back to the listener. The task itself holds no state.
 */
package com.talbevan.casinosdk.net.payment;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class SwitchToRealMoneyTask extends ServerRequestTask<SwitchToRealMoneyResponseListener> {
    public static final byte COMMAND_SWITCH_TO_REAL_MONEY = 0x03;

    public SwitchToRealMoneyTask(SwitchToRealMoneyResponseListener responseListener) {
        super(responseListener);

    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 0x43); //Command to payment wide
        connection.write(COMMAND_SWITCH_TO_REAL_MONEY); //Sub command
        // The request always carries this fixed zero byte after the sub command, and no parameter
        // changes it.
        connection.write((byte) 0x00);
        connection.flush();

        int status = connection.read();
        responseListener.onResponse(status);
    }
}
