/*
 * Keeps recent chat messages in a text view. addMessage stores a message stamped with elapsed
 * realtime, keeps at most three, and rewrites the view. update drops messages older than twenty
 * seconds and rewrites the view only if one expired.
 */
package com.talbevan.piratesfight.client.gui;

import android.os.SystemClock;

import com.talbevan.piratesfight.client.gui.chat.ChatTextView;
import com.talbevan.tank.client.ge.Updateble;

import java.util.Iterator;
import java.util.LinkedList;

public class ChatMessageProcessor implements Updateble {
    private static final int MAX_MESSAGE_COUNT = 3;
    private static final long MESSAGE_SHOW_TIME = 20000;

    private LinkedList<MessageWrapper> messages = new LinkedList<MessageWrapper>();
    /**
     * Cleared before each rebuild, so it holds only the current text.
     */
    private StringBuilder buf = new StringBuilder();

    private ChatTextView chatTextObject;

    public ChatMessageProcessor(ChatTextView chatTextObject) {
        this.chatTextObject = chatTextObject;
    }

    private void updateText() {
        buf.setLength(0);

        for (MessageWrapper item : messages) {
            // Each message becomes login, colon, text, newline, so two messages give
            // "x:hi\ny:yo\n" with a trailing newline.
            buf.append(item.getLogin()).append(':').append(item.getText()).append('\n');
        }

        chatTextObject.setText(buf.toString());
    }

    public void addMessage(String login, String message) {
        messages.add(new MessageWrapper(message, login, SystemClock.elapsedRealtime()));

        // The fourth message evicts the oldest, so at most three are shown.
        if (messages.size() > MAX_MESSAGE_COUNT) {
            messages.removeFirst();
        }

        updateText();
    }

    @Override
    public void update(long currentTime, float deltaTimeInSeconds, int flags) {
        boolean needUpdate = false;
        Iterator<MessageWrapper> it = messages.iterator();

        while (it.hasNext()) {
            MessageWrapper next = it.next();

            // currentTime must be on the same millisecond clock as SystemClock.elapsedRealtime. A
            // message stamped 5000 is dropped once currentTime passes 25000.
            if (next.getCreationTime() + MESSAGE_SHOW_TIME < currentTime) {
                it.remove();
                needUpdate = true;
            }
        }

        if (needUpdate) {
            updateText();
        }
    }


    private static class MessageWrapper {
        private String text;
        private String login;
        private long creationTime;

        private long getCreationTime() {
            return creationTime;
        }

        private String getLogin() {
            return login;
        }

        private String getText() {
            return text;
        }

        private MessageWrapper(String text, String login, long creationTime) {
            this.text = text;
            this.login = login;
            this.creationTime = creationTime;
        }
    }
}
