/*
 * Appends a message to an existing support theme. It writes system byte 50, code 57, the theme id
 * and the text, flushes, and then routes the reply boolean to onSuccess or onFailure.
 */
package com.talbevan.casinosdk.net.support;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class SupportThemeMessageSaveTask extends ServerRequestTask<SupportThemeMessageSaveResponseListener> {
    private int themeId;
    private String text;

    public SupportThemeMessageSaveTask(SupportThemeMessageSaveResponseListener responseListener, int themeId, String text) {
        super(responseListener);
        this.themeId = themeId;
        this.text = text;
    }

    @Override
    public void process(Connection connection) throws IOException {
        //@formatter:off
        connection.write((byte) 50);                            // system
        connection.write((byte) 57);                            // code to save theme message
        connection.writeInt4(themeId);                          // theme id
        connection.writeString(text);                           // message
        //@formatter:on

        connection.flush();

        // The reply is read with readBoolean here, whereas SupportThemeCreateTask compares a raw
        // byte with 1.
        if (connection.readBoolean()) {
            responseListener.onSuccess();
        } else {
            responseListener.onFailure();
        }
    }
}
