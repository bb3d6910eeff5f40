/*
 * Creates a support theme by sending system byte 50, code 54, and then the subject and message
 * strings. The single reply byte is then reported to the listener.
 */
package com.talbevan.casinosdk.net.support;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class SupportThemeCreateTask extends ServerRequestTask<SupportThemeCreateResponseListener> {
    private String subject;
    private String message;

    public SupportThemeCreateTask(SupportThemeCreateResponseListener responseListener, String subject, String message) {
        super(responseListener);
        this.subject = subject;
        this.message = message;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 50);
        connection.write((byte) 54);

        connection.writeString(subject);
        connection.writeString(message);

        connection.flush();

        // Only a reply of exactly 1 counts as success, and 0 or any other value goes to onFail.
        if (connection.read() == 1) {
            responseListener.onSuccessful();
        } else {
            responseListener.onFail();
        }
    }
}
