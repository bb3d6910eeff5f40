/*
 * Fetches one support theme by id. It sends system byte 50, code 55 and the id via writeInt4, then
 * reads a read flag, a long timestamp and a text string, in that order, into a new SupportTheme.
 * The task logs the theme and hands it to the listener.
 */
package com.talbevan.casinosdk.net.support;

import android.util.Log;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;
import java.util.Date;

public class SupportThemeGetTask extends ServerRequestTask<SupportThemeGetResponseListener> {
    private int themeId;

    public SupportThemeGetTask(SupportThemeGetResponseListener responseListener, int themeId) {
        super(responseListener);
        this.themeId = themeId;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 50);
        connection.write((byte) 55);

        connection.writeInt4(themeId);

        connection.flush();

        SupportTheme supportTheme = new SupportTheme();
        boolean read = connection.readBoolean();
        supportTheme.setRead(read);
        // The long is passed to Date, which reads it as milliseconds since the epoch.
        Date date = new Date(connection.readLong());
        supportTheme.setModifyDate(date);
        String text = connection.readString();
        supportTheme.setText(text);

        Log.i("S2W", String.format("themeId=%s %s", themeId, supportTheme));

        responseListener.onResponseTheme(supportTheme);
    }
}
