/*
 * Sends the money request byte and, when the server replies with that same byte, reads a four-byte
 * balance and passes it to the listener.
 */
package com.talbevan.casinosdk.net;

import com.talbevan.casinosdk.Connection;

import java.io.IOException;

public class BalanceUpdateTask extends ServerRequestTask<BalanceUpdateListener> {
    public static final byte BYTE_MONEY = 0x29;

    public BalanceUpdateTask(BalanceUpdateListener responseListener) {
        super(responseListener);
    }

    @Override
    public void process(Connection connection) throws IOException {
        byte code;
        connection.write(BYTE_MONEY);
        connection.flush();

        // Any other reply byte means no balance is read and no callback is made.
        code = (byte) connection.read();
        if( code == BYTE_MONEY ){
            int moneyBalance = connection.readInt4();
            responseListener.onUpdateMoney(moneyBalance);
        }
    }
}
