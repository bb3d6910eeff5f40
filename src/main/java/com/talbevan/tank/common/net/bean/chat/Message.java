/*
 * Represents a chat message made of sender login and id, receiver name and id, and text. It
 * serializes to an XML element named m with one-letter names and is tagged with the START protocol
 * version. The copy constructor copies through the accessors, and Message_V11 builds on that
 * constructor to add its own field.
 */
package com.talbevan.tank.common.net.bean.chat;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Protocol(version = ProtocolVersion.START)
@Root(name="m")
public class Message {

    @Attribute(name = "l", required = false)
    protected String login;

    @Attribute(name = "r", required = false)
    protected String receiver;

    @Attribute(name = "t", required = false)
    protected String textMessage;

    @Attribute(name = "q", required = false)
    protected long senderId;

    /**
     * receiverId is a boxed Long written as a child element rather than an attribute, so it can be
     * null, unlike senderId, which is a primitive that defaults to 0.
     */
    @Element(name = "w", required = false, type = Long.class)
    protected Long receiverId;

    /**
     * Copies each field through its getter and setter; the strings and the Long are immutable, so
     * sharing them between the two messages has no side effects, and a null other throws
     * NullPointerException.
     */
    public Message(Message other) {
        this.setLogin(other.getLogin());
        this.setReceiver(other.getReceiver());
        this.setTextMessage(other.getTextMessage());
        this.setSenderId(other.getSenderId());
        this.setReceiverId(other.getReceiverId());
    }

    public Message() {
    }

    /**
     * Sets only the text, so login, receiver and receiverId stay null and senderId stays 0.
     */
    public Message(String messageText) {
        this.setTextMessage(messageText);
    }

    public String getLogin() {
        return login;
    }

    public String getReceiver() {
        return receiver;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiverId(Long receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    @Override
    public String toString() {
        return "Message{" +
                "login='" + login + '\'' +
                ", receiver='" + receiver + '\'' +
                ", textMessage='" + textMessage + '\'' +
                ", senderId=" + senderId +
                ", receiverId=" + receiverId +
                '}';
    }
}
