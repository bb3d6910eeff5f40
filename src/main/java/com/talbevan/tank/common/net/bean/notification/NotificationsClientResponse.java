/*
 * JSON bean holding a list of messages. Jackson reads and writes it through its fields only,
 * because getters and setters are turned off, so the field name notifications is the JSON key.
 * Unknown keys in the input are ignored.
 */
package com.talbevan.tank.common.net.bean.notification;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import java.util.List;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The client's new notifications.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationsClientResponse implements JSONWebBean {

    /**
     * Null when the key is missing, which is distinct from an empty list, so callers must check
     * both.
     */
    private List<PrivateMessage> notifications;

    public List<PrivateMessage> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<PrivateMessage> notifications) {
        this.notifications = notifications;
    }
}
