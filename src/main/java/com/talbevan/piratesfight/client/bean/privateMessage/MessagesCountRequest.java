/*
 * Maps a messages-count-request element with a required login attribute and an optional v
 * attribute, which is held as clientVersion.
 */
package com.talbevan.piratesfight.client.bean.privateMessage;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Тут хранится запрос на наличие писем.
 */


@Root( name = "messages-count-request" )
public class MessagesCountRequest {

    /**
     * Integer, so a missing v stays null rather than 0; a missing login makes reading fail.
     */
    @Attribute( name = "v", required = false )
    private Integer clientVersion;

    @Attribute( name = "login", required = true )
    private String login;

    public Integer getClientVersion() {
        return clientVersion;
    }

    public String getLogin() {
        return login;
    }

    public void setClientVersion(Integer clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
