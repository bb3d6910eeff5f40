package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by any registry): the sender,
 * the data payload and, when the message has one, its notification payload.
 */
public class RemoteMessage {

    private String from;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data != null ? data : new HashMap<String, String>();
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Keeps only the body, whereas Firebase's Notification also carries a title, an icon and other
     * fields.
     */
    public static class Notification {

        private String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
