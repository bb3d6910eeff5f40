/*
 * Wraps one FriendsContainer and a login string as the friends-container-response XML element.
 * Both are optional, so either getter can return null.
 */
package com.talbevan.piratesfight.client.bean.friends;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "friends-container-response")
public class FriendsContainerResponse {
    /**
     * type tells Simple to build a FriendsContainer for the nested element.
     */
    @Element(name = "friendsContainer", required = false, type = FriendsContainer.class)
    private FriendsContainer friendsContainer;
    @Element(name = "login", required = false)
    private String login;

    public FriendsContainer getFriendsContainer() {
        return this.friendsContainer;
    }

    public String getLogin() {
        return this.login;
    }

    public void setFriendsContainer(FriendsContainer friendsContainer) {
        this.friendsContainer = friendsContainer;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
