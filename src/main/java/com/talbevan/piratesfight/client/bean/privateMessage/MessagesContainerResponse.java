/*
 * Pairs a login string with a MessagesContainer inside a messages-container-response element; both
 * children are optional and read as null when missing, so callers must check the container before
 * using its lists.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root( name = "messages-container-response" )
public class MessagesContainerResponse {

    @Element( name = "login", required = false )
    private String login;

    @Element( name = "messagesContainer", type = MessagesContainer.class , required = false )
    private MessagesContainer messagesContainer;

    public String getLogin() {
        return login;
    }

    public MessagesContainer getMessagesContainer() {
        return messagesContainer;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMessagesContainer(MessagesContainer messagesContainer) {
        this.messagesContainer = messagesContainer;
    }
}
