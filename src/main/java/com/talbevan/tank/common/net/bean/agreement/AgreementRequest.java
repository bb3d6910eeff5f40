/*
 * A JSON request that carries the language for the agreement. Jackson reads and writes the field
 * directly rather than through the getter and setter, and unknown properties in input are ignored.
 */
package com.talbevan.tank.common.net.bean.agreement;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Asks for the user agreement in the given language.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgreementRequest implements JSONWebBean {

    /**
     * Sent as "language"; null when never set.
     */
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
