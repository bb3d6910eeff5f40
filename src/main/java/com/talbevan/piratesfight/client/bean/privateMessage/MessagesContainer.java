/*
 * Holds one batch of private-message data, filled by Simple XML from a messages-container element:
 * a request type, six optional lists of MessageSend entries and six counters. The type and the
 * counters are attributes, while each list is a nested element, and every member is optional.
 * Nothing in the class ties a list to the request type or keeps the counters in step with the list
 * sizes; they hold only what the XML carries.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root( name = "messages-container" )
public class MessagesContainer {

    /**
     * Read as an attribute, so Simple XML stores the enum by its constant name; renaming a
     * constant breaks XML already written.
     */
    @Attribute( name = "messagesRequestType", required = false )
    private MessagesRequestType messagesRequestType;

    @ElementList( name = "sent-part-messages", type=MessageSend.class, required = false )
    private List<MessageSend> listSentPartMessages;

    @ElementList( name = "sent-all-messages", type=MessageSend.class, required = false )
    private List<MessageSend> listSentAllMessages;

    @ElementList( name = "get-dialogs", type=MessageSend.class, required = false )
    private List<MessageSend> listDialogs;

    /**
     * Declared as LinkedList, unlike the other lists, so its getter and setter expose LinkedList
     * and callers can use its queue and deque methods directly.
     */
    @ElementList( name = "get-messages-dialog", type=MessageSend.class, required = false )
    private LinkedList<MessageSend> listMessagesDialogs;

    @ElementList( name = "received-all-messages", type=MessageSend.class, required = false )
    private List<MessageSend> listReceivedAllMessages;

    @ElementList( name = "received-part-messages", type=MessageSend.class, required = false )
    private List<MessageSend> listReceivedPartMessages;

    /**
     * The counters are primitive ints: an absent attribute leaves 0, which cannot be told apart
     * from a real count of zero, and each counter is always written out.
     */
    @Attribute( name = "sentAllCount", required = false )
    private int sentAllCount;

    @Attribute( name = "receivedAllCount", required = false )
    private int receivedAllCount;

    @Attribute( name = "allCount", required = false )
    private int allCount;

    @Attribute( name = "unReadCount", required = false )
    private int unReadCount;

    /**
     * start and limit hold two plain numbers; nothing here checks their sign or compares them to
     * the size of any list.
     */
    @Attribute( name = "start", required = false )
    private int start;

    @Attribute( name = "limit", required = false )
    private int limit;


    public int getAllCount() {
        return allCount;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Getters return the stored list itself, not a copy, and return null when the XML had no such
     * element.
     */
    public List<MessageSend> getListDialogs() {
        return listDialogs;
    }

    public LinkedList<MessageSend> getListMessagesDialogs() {
        return listMessagesDialogs;
    }

    public List<MessageSend> getListReceivedAllMessages() {
        return listReceivedAllMessages;
    }

    public List<MessageSend> getListReceivedPartMessages() {
        return listReceivedPartMessages;
    }

    public List<MessageSend> getListSentAllMessages() {
        return listSentAllMessages;
    }

    public List<MessageSend> getListSentPartMessages() {
        return listSentPartMessages;
    }

    public MessagesRequestType getMessagesRequestType() {
        return messagesRequestType;
    }

    public int getReceivedAllCount() {
        return receivedAllCount;
    }

    public int getSentAllCount() {
        return sentAllCount;
    }

    public int getStart() {
        return start;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setListDialogs(List<MessageSend> listDialogs) {
        this.listDialogs = listDialogs;
    }

    public void setListMessagesDialogs(LinkedList<MessageSend> listMessagesDialogs) {
        this.listMessagesDialogs = listMessagesDialogs;
    }

    public void setListReceivedAllMessages(List<MessageSend> listReceivedAllMessages) {
        this.listReceivedAllMessages = listReceivedAllMessages;
    }

    public void setListReceivedPartMessages(List<MessageSend> listReceivedPartMessages) {
        this.listReceivedPartMessages = listReceivedPartMessages;
    }

    public void setListSentAllMessages(List<MessageSend> listSentAllMessages) {
        this.listSentAllMessages = listSentAllMessages;
    }

    public void setListSentPartMessages(List<MessageSend> listSentPartMessages) {
        this.listSentPartMessages = listSentPartMessages;
    }

    public void setMessagesRequestType(MessagesRequestType messagesRequestType) {
        this.messagesRequestType = messagesRequestType;
    }

    public void setReceivedAllCount(int receivedAllCount) {
        this.receivedAllCount = receivedAllCount;
    }

    public void setSentAllCount(int sentAllCount) {
        this.sentAllCount = sentAllCount;
    }


    public void setStart(int start) {
        this.start = start;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

}
