/*
 * Holds one entry of an ignore list, keyed by another client's numeric id, with that client's
 * login and three flags for private, forum and battle messages. Simple XML maps each field to an
 * optional attribute of an ignoreItem element.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ignoreItem")
public class IgnoreItem implements Serializable {

    /**
     * Every attribute here is optional, so a missing attribute leaves the Java default: 0 for the
     * id, null for the login and false for each flag.
     */
    @Attribute(name = "ignoreClientID", required = false)
    private long ignoreClientID;

    @Attribute(name = "login", required = false)
    private String login;

    @Attribute(name = "privateMessage", required = false)
    private boolean privateMessage;

    @Attribute(name = "forumMessage", required = false)
    private boolean forumMessage;

    @Attribute(name = "battleMessage", required = false)
    private boolean battleMessage;


    /**
     * Only ignoreClientID decides equality; login and flags are ignored, so a HashSet keeps just
     * the first entry added for an id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IgnoreItem that = (IgnoreItem) o;

        if (ignoreClientID != that.ignoreClientID) return false;

        return true;
    }

    public long getIgnoreClientID() {
        return ignoreClientID;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode does;
     * id 1 and id 4294967296 both give 1, matching equals since both use only the id.
     */
    @Override
    public int hashCode() {
        return (int) (ignoreClientID ^ (ignoreClientID >>> 32));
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

}
