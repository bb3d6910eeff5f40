/*
 * Sends the set-VIP request, which has the same first byte as check-VIP and a different second
 * byte, then reports the boolean reply to the listener.
 */
package com.talbevan.casinosdk.net.vip;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class SetVipTask extends ServerRequestTask<SetVipResponseListener> {

    public SetVipTask(SetVipResponseListener responseListener) {
        super(responseListener);
    }

    @Override
    public void process(Connection connection) throws IOException {
        // command and action codes of the set-VIP request
        connection.write((byte) 59);
        connection.write((byte) 61);

        connection.flush();

        // The reply is read synchronously on the calling thread after the flush.
        responseListener.onSetVipResponse(connection.readBoolean());
    }

}
