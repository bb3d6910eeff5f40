/*
 * Holds one notification as a plain mutable bean with an int id, a byte type, a title and a text,
 * each filled through its setter, and prints all four fields in toString.
 */
package com.talbevan.casinosdk.entity.notification;

/**
 * One notification read from the notification server.
 */
public class PushNotification {

    private int id;
    private byte type;
    private String title;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // A null title or text prints as the word null, because string concatenation renders null
        // references that way.
        return "PushNotification{id=" + id + ", type=" + type + ", title=" + title + ", text=" + text + "}";
    }
}
