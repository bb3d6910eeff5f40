/*
 * Eleven request kinds; valueOf(int) selects by declared position, so valueOf(6) gives
 * DIALOG_MESSAGES, and reordering the constants changes that mapping.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

public enum MessagesRequestType {

    UNREAD_COUNT,
    READ_TRUE,
    RECEIVED_ALL,
    SENT_ALL,
    RECEIVED_PART,
    DIALOGS,
    DIALOG_MESSAGES,
    SENT_PART,
    DELETED_BY_RECEIVER,
    DELETED_BY_SENDER,
    DELETE_DIALOG;


    public static MessagesRequestType valueOf(int i) {
        return MessagesRequestType.values()[i];
    }

}
