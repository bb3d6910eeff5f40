/*
 * Sends a two-byte check-VIP request on the connection it is given and passes the single boolean
 * the server answers to the listener.
 */
package com.talbevan.casinosdk.net.vip;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class CheckVipTask extends ServerRequestTask<CheckVipResponseListener> {

    public CheckVipTask(CheckVipResponseListener responseListener) {
        super(responseListener);
    }

    @Override
    public void process(Connection connection) throws IOException {
        // command and action codes of the check-VIP request
        connection.write((byte) 59);
        connection.write((byte) 60);

        // Flushing sends both bytes before the read below blocks on the reply.
        connection.flush();

        responseListener.onCheckVipResponse(connection.readBoolean());
    }

}
