/*
 * Builds a change-default-data-request element with a type attribute plus login and password
 * attributes. Each is set through its setter and left out when null.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "change-default-data-request")
public class ChangeDefaultDataRequest {

    /**
     * Written as the attribute named type; if it stays null the element carries no type at all.
     */
    @Attribute(name = "type", required = false)
    private ChangeDefaultDataType changeDefaultDataType;
    @Attribute(name = "login", required = false)
    private String login;
    @Attribute(name = "password", required = false)
    private String password;

    public void setChangeDefaultDataType(ChangeDefaultDataType changeDefaultDataType) {
        this.changeDefaultDataType = changeDefaultDataType;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
