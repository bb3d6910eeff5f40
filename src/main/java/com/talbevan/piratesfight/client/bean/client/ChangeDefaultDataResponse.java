/*
 * Carries the outcome of a request to change an account's login, mail or password. It holds the
 * submitted values plus one status per value, all read from optional XML attributes of a
 * default-data-response element.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.tank.common.net.bean.ResponseInterface;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "default-data-response")
public class ChangeDefaultDataResponse implements ResponseInterface {

    @Attribute(name = "login", required = false)
    private String login;
    @Attribute(name = "mail", required = false)
    private String mail;
    @Attribute(name = "password", required = false)
    private String password;

    /**
     * The status attributes are optional, so a status the response omits stays null and a caller
     * must handle null before using it.
     */
    @Attribute(name = "status_login", required = false)
    private StatusLogin statusLogin;
    @Attribute(name = "status_mail", required = false)
    private StatusMail statusMail;
    /**
     * This attribute name uses a hyphen while the other two statuses use an underscore, so the XML
     * must spell it exactly as status-password.
     */
    @Attribute(name = "status-password", required = false)
    private StatusPassword statusPassword;

    public String getLogin() {
        return login;
    }

    public String getMail() {
        return mail;
    }

    public String getPassword() {
        return password;
    }

    public StatusLogin getStatusLogin() {
        return statusLogin;
    }

    public StatusMail getStatusMail() {
        return statusMail;
    }

    public StatusPassword getStatusPassword() {
        return statusPassword;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatusLogin(StatusLogin statusLogin) {
        this.statusLogin = statusLogin;
    }

    public void setStatusMail(StatusMail statusMail) {
        this.statusMail = statusMail;
    }

    public void setStatusPassword(StatusPassword statusPassword) {
        this.statusPassword = statusPassword;
    }
}
