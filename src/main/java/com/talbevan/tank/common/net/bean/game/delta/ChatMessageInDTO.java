/*
 * Inbound chat delta for protocol V_34; receiverId comes from DeltaMessage.
 */
package com.talbevan.tank.common.net.bean.game.delta;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Chat message from the server: the sender's login and the text.
 */
@Protocol(version = ProtocolVersion.V_34)
public class ChatMessageInDTO extends DeltaMessage {

    /**
     * Both fields are null until set, and getMessageId stays -1 because this class does not
     * override it.
     */
    private String login;
    private String text;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
