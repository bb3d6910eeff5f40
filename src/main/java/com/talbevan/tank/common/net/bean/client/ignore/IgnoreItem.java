/*
 * Describes one ignored client: its id and login, plus three flags for forum, private and battle
 * messages. It travels as JSON or as attributes of an XML ignoreItem element, with fields read and
 * written directly and absent values left at 0, null or false. Equality and hash code use only the
 * id, so collections treat items with the same id but different flags as one.
 */
package com.talbevan.tank.common.net.bean.client.ignore;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Root(name = "ignoreItem")
public class IgnoreItem implements Serializable, JSONWebBean, ResponseInterface {

    /**
     * This is the only field that identifies the item; equals and hashCode read it and nothing
     * else.
     */
    @JsonProperty("ignoreClientID")
    @Attribute(name = "ignoreClientID", required = false)
    private long ignoreClientID;
    @JsonProperty("login")
    @Attribute(name = "login", required = false)
    private String login;
    @JsonProperty("forumMessage")
    @Attribute(name = "forumMessage", required = false)
    private boolean forumMessage;
    @JsonProperty("privateMessage")
    @Attribute(name = "privateMessage", required = false)
    private boolean privateMessage;
    @JsonProperty("battleMessage")
    @Attribute(name = "battleMessage", required = false)
    private boolean battleMessage;

    public long getIgnoreClientID() {
        return ignoreClientID;
    }

    public String getLogin() {
        return login;
    }

    public boolean isBattleMessage() {
        return battleMessage;
    }

    public boolean isForumMessage() {
        return forumMessage;
    }

    public boolean isPrivateMessage() {
        return privateMessage;
    }

    public void setBattleMessage(boolean battleMessage) {
        this.battleMessage = battleMessage;
    }

    public void setForumMessage(boolean forumMessage) {
        this.forumMessage = forumMessage;
    }

    public void setIgnoreClientID(long ignoreClientID) {
        this.ignoreClientID = ignoreClientID;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPrivateMessage(boolean privateMessage) {
        this.privateMessage = privateMessage;
    }

    /**
     * One entry per ignored client, whatever its flags: the lists find and drop an entry by a new
     * item with its id.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false without a separate check, and an
        // instance of a subclass with the same id counts as equal.
        return o instanceof IgnoreItem && ((IgnoreItem) o).ignoreClientID == ignoreClientID;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int as (int)(id ^ (id >>> 32)); for example, id 5 gives 5
        // and id 4294967296 gives 1, which matches equals because equal ids always give equal
        // hashes.
        return Long.hashCode(ignoreClientID);
    }

    @Override
    public String toString() {
        return "IgnoreItem{" +
                "ignoreClientID=" + ignoreClientID +
                ", login='" + login + '\'' +
                ", forumMessage=" + forumMessage +
                ", privateMessage=" + privateMessage +
                ", battleMessage=" + battleMessage +
                '}';
    }
}
