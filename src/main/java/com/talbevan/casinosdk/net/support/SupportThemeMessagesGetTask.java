/*
 * Lists the messages of one support theme. It sends system byte 50, code 56 and the theme id, then
 * reads a message count via readInt2 followed by that many timestamp and text pairs. Each pair
 * becomes a SupportThemeMessage in reply order, and the whole list goes to the listener in one
 * call.
 */
package com.talbevan.casinosdk.net.support;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SupportThemeMessagesGetTask extends ServerRequestTask<SupportThemeMessagesGetResponseListener> {
    private int themeId;

    public SupportThemeMessagesGetTask(SupportThemeMessagesGetResponseListener responseListener, int themeId) {
        super(responseListener);
        this.themeId = themeId;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 50);
        connection.write((byte) 56);
        connection.writeInt4(themeId);

        connection.flush();

        int messagesCount = connection.readInt2();

        // The count only presizes the list, and a count of 0 still delivers an empty list.
        List<SupportThemeMessage> supportThemeMessages = new ArrayList<SupportThemeMessage>(messagesCount);

        for (int i = 0; i < messagesCount; i++) {
            SupportThemeMessage supportThemeMessage = new SupportThemeMessage();
            // For each message the long timestamp is read before its string, which matches the
            // reply layout.
            supportThemeMessage.setDate(new Date(connection.readLong()));
            supportThemeMessage.setText(connection.readString());
            supportThemeMessages.add(supportThemeMessage);
        }

        responseListener.onResponseSupportThemeMessages(supportThemeMessages);
    }
}
