/*
 * Lists three message kinds; valueOf(0) returns USER, since the method indexes the constants in
 * declared order.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

public enum  MessageType {

        USER,
        ADMIN,
        GAME;

        public static MessageType valueOf(int i) {
                return MessageType.values()[i];
        }

}
