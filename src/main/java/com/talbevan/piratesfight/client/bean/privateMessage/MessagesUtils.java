/*
 * Keeps a single MessagesContainer in a static field shared by all callers; it is null until set,
 * and each set replaces the previous one.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

public class MessagesUtils {

    private static MessagesContainer messagesContainer;


    public static MessagesContainer getMessagesContainer() {
        return messagesContainer;
    }

    public static void setMessagesContainer(MessagesContainer messagesContainer) {
        MessagesUtils.messagesContainer = messagesContainer;
    }
}
