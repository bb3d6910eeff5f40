/*
 * Collects the login and device details for an auth-request element that Simple XML writes with
 * every value as an optional attribute. The caller fills it through setters. Only authType and
 * login can be read back, so everything else is write-only. The boxed fields version and
 * modifiedTimeL, like the strings, are left out of the XML when null, so no attribute in this
 * element has to be present.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "auth-request")
public class AuthRequest {

    /**
     * Written as the type attribute; together with login it is the only value that has a getter.
     */
    @Attribute(name = "type", required = false)
    private AuthType authType;
    @Attribute(name = "login", required = false)
    private String login;
    @Attribute(name = "password", required = false)
    private String password;
    @Attribute(name = "mail", required = false)
    private String mail;
    /**
     * Integer rather than int, so a version that was never set is omitted instead of being sent as
     * 0.
     */
    @Attribute(name = "version", required = false)
    private Integer version;
    /**
     * The wire name is gpu while the field is gpuRenderer. Renaming the field keeps the XML
     * unchanged; only the annotation name controls what is sent.
     */
    @Attribute(name = "gpu", required = false)
    private String gpuRenderer;
    /**
     * Long, so a null value leaves out the mt attribute entirely; the wire name differs from the
     * field name.
     */
    @Attribute(name = "mt", required = false)
    private Long modifiedTimeL;
    @Attribute(name = "uid", required = false)
    private String uid;
    @Attribute(name = "imei", required = false)
    private String imei;
    @Attribute(name = "phone", required = false)
    private String phone;
    @Attribute(name = "simCountry", required = false)
    private String simCountry;
    /**
     * The attribute is named operator, not operatorName.
     */
    @Attribute(name = "operator", required = false)
    private String operatorName;
    @Attribute(name = "android", required = false)
    private String android;
    @Attribute(name = "model", required = false)
    private String model;
    /**
     * The attribute is named lang, not language.
     */
    @Attribute(name = "lang", required = false)
    private String language;
    @Attribute(name = "referrer", required = false)
    private String referrer;
    /**
     * Sent as the gcm attribute; null omits it.
     */
    @Attribute(name = "gcm", required = false)
    private String gcmID;

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setGpuRenderer(String gpuRenderer) {
        this.gpuRenderer = gpuRenderer;
    }

    public void setModifiedTimeL(Long modifiedTimeL) {
        this.modifiedTimeL = modifiedTimeL;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSimCountry(String simCountry) {
        this.simCountry = simCountry;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setGcmID(String gcmID) {
        this.gcmID = gcmID;
    }
}
