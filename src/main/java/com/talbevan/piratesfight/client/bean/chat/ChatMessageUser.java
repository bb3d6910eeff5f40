/*
 * Pairs a chat room with a message-user value as two optional attributes on a root named response.
 * Either attribute may be absent and then stays null.
 */
package com.talbevan.piratesfight.client.bean.chat;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class ChatMessageUser {

    @Attribute(name = "messageUser", required = false)
    private String messageUser;
    @Attribute(name = "room", required = false)
    private String room;

    public ChatMessageUser() {
    }

    public String getMessageUser() {
        return messageUser;
    }

    public String getRoom() {
        return room;
    }

    public void setMessageUser(String messageUser) {
        this.messageUser = messageUser;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    /**
     * Fills both fields through the setters, room first. The no-argument constructor above is left
     * for Simple XML to use when reading.
     */
    public ChatMessageUser(String room, String messageUser) {
        setRoom(room);
        setMessageUser(messageUser);
    }
}
