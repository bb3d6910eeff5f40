/*
 * Single-attribute XML bean for one message text, mapped by the Simple framework.
 */
package com.talbevan.tank.common.net.bean.notification;

import java.io.Serializable;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A message to the client, shown once.
 */
@Root(name = "pM", strict = false)
public class PrivateMessage implements Serializable {

    /**
     * Sent under the short name m; if the attribute is absent, the message stays null.
     */
    @Attribute(name = "m", required = false)
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
