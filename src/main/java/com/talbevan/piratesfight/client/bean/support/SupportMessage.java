/*
 * Maps one support XML element to a client id, a date, a flag telling whether support sent it, and
 * the text, which comes from a child element rather than an attribute. SupportMess has no XML
 * annotations, so Simple XML never fills it; it is filled only through its setters.
 */
package com.talbevan.piratesfight.client.bean.support;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One message of the support dialog as the server sends it. SupportMess is its row in the list.
 */
@Root(name = "support")
public class SupportMessage {

    /**
     * Missing numeric and boolean attributes leave 0 and false, so a message without
     * supportResponse reads as the player's own.
     */
    @Attribute(name = "clientId", required = false)
    private long clientId;
    @Attribute(name = "date", required = false)
    private String date;
    @Attribute(name = "supportResponse", required = false)
    private boolean supportResponse;
    @Element(name = "text", required = false)
    private String text;

    public long getClientId() {
        return clientId;
    }

    public String getDate() {
        return date;
    }

    public boolean isSupportResponse() {
        return supportResponse;
    }

    public String getText() {
        return text;
    }

    /**
     * One row of the support list: a player message has selfId set, a support reply supportId.
     */
    public static class SupportMess {
        /**
         * Both ids start at 0, and 0 is the value of the side a row does not use, until a setter
         * runs.
         */
        private long selfId;
        private long supportId;
        /**
         * time is kept as the text it was given; nothing here parses or checks it.
         */
        private String time;
        private String message;

        public long getSelfId() {
            return selfId;
        }

        public long getSupportId() {
            return supportId;
        }

        public String getTime() {
            return time;
        }

        public String getMessage() {
            return message;
        }

        public void setSelfId(long selfId) {
            this.selfId = selfId;
        }

        public void setSupportId(long supportId) {
            this.supportId = supportId;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
