/*
 * Maps one private message to a message element: the ids, logins, clan name, type, date and read
 * flag are attributes and the text is a child element. A caller sending a message fills sender,
 * receiver, type and text through setters. The id, clanName, date and read fields have no setters
 * and are filled only by deserialization. Message carries no annotations and copies these values
 * into display fields, adding login and a me flag that the caller sets.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A private message as the server sends and takes it. Message is its row in the dialog lists.
 */
@Root(name = "message")
public class MessageSend {

    /**
     * Written as the attribute named id; 0 when absent.
     */
    @Attribute(name = "id", required = false)
    private long messageId;
    @Attribute(name = "senderId", required = false)
    private long senderId;
    @Attribute(name = "senderLogin", required = false)
    private String senderLogin;
    @Attribute(name = "receiverId", required = false)
    private long receiverId;
    @Attribute(name = "receiverLogin", required = false)
    private String receiverLogin;
    @Attribute(name = "clanName", required = false)
    private String clanName;
    /**
     * Has a setter but no getter, so the type can be sent but not read back through this class.
     */
    @Attribute(name = "type", required = false)
    private MessageType messageType;
    /**
     * Kept as the raw attribute string; no parsing is done here.
     */
    @Attribute(name = "date", required = false)
    private String date;
    /**
     * A missing read attribute gives false, the same as an unread message.
     */
    @Attribute(name = "read", required = false)
    private boolean read;
    /**
     * The body is a child element, not an attribute, so it can hold longer text; null omits it.
     */
    @Element(name = "text", required = false)
    private String text;

    public long getMessageId() {
        return messageId;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderLogin() {
        return senderLogin;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public String getReceiverLogin() {
        return receiverLogin;
    }

    public String getClanName() {
        return clanName;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public String getText() {
        return text;
    }

    /**
     * Only sender, receiver, type and text are settable, and these are exactly what an outgoing
     * message fills.
     */
    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setSenderLogin(String senderLogin) {
        this.senderLogin = senderLogin;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverLogin(String receiverLogin) {
        this.receiverLogin = receiverLogin;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * One row of the dialog lists, built from a MessageSend.
     */
    public static class Message {
        private long messageId;
        private long senderId;
        private String senderLogin;
        private long receiverId;
        private String receiverLogin;
        /**
         * A single login besides senderLogin and receiverLogin, set by the caller; nothing here
         * chooses which side it holds.
         */
        private String login;
        private String clanName;
        /**
         * Holds the date as text, copied as the caller chooses from MessageSend.getDate.
         */
        private String messageDate;
        /**
         * Holds the message body, copied as the caller chooses from MessageSend.getText.
         */
        private String messageContent;
        /**
         * Set only by the caller; nothing in MessageSend fills it.
         */
        private boolean me;
        /**
         * Mirrors MessageSend.isRead once the caller copies it; false until set.
         */
        private boolean read;

        public long getMessageId() {
            return messageId;
        }

        public long getSenderId() {
            return senderId;
        }

        public String getSenderLogin() {
            return senderLogin;
        }

        public long getReceiverId() {
            return receiverId;
        }

        public String getReceiverLogin() {
            return receiverLogin;
        }

        public String getLogin() {
            return login;
        }

        public String getClanName() {
            return clanName;
        }

        public String getMessageDate() {
            return messageDate;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public boolean isMe() {
            return me;
        }

        public boolean isRead() {
            return read;
        }

        public void setMessageId(long messageId) {
            this.messageId = messageId;
        }

        public void setSenderId(long senderId) {
            this.senderId = senderId;
        }

        public void setSenderLogin(String senderLogin) {
            this.senderLogin = senderLogin;
        }

        public void setReceiverId(long receiverId) {
            this.receiverId = receiverId;
        }

        public void setReceiverLogin(String receiverLogin) {
            this.receiverLogin = receiverLogin;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public void setClanName(String clanName) {
            this.clanName = clanName;
        }

        public void setMessageDate(String messageDate) {
            this.messageDate = messageDate;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public void setMe(boolean me) {
            this.me = me;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}
