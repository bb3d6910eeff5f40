/*
 * Builds a messages-container-request element from four optional child elements: a request type,
 * start, limit and a message id.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name = "messages-container-request" )
public class MessagesContainerRequest {

    @Element( name = "messagesRequestType", required = false )
    private MessagesRequestType messagesRequestType;

    /**
     * Because start, limit and messageId are primitives, they are always written, with 0 as the
     * default, and read back as 0 when absent, so a request cannot leave them out or tell 0 from
     * missing.
     */
    @Element( name = "start", required = false )
    private int start;

    @Element( name = "limit", required = false )
    private int limit;

    @Element( name = "messageId", required = false )
    private long messageId;

    public int getLimit() {
        return limit;
    }

    public long getMessageId() {
        return messageId;
    }

    public MessagesRequestType getMessagesRequestType() {
        return messagesRequestType;
    }

    public int getStart() {
        return start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessagesRequestType(MessagesRequestType messagesRequestType) {
        this.messagesRequestType = messagesRequestType;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
