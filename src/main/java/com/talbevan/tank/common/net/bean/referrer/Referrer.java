/*
 * Carries a referrer string and an optional extra title as a Jackson JSON bean. Fields are mapped
 * directly under the short keys "r" and "ait", and getters and setters are not used for mapping.
 * Unknown keys in incoming JSON are skipped instead of failing the read.
 */
package com.talbevan.tank.common.net.bean.referrer;

import com.talbevan.tank.common.net.bean.JSONWebBean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Referrer implements JSONWebBean {

    @JsonProperty("r")
    private String referrer;

    @JsonProperty("ait")
    private String additionalInfoTitle;

    /**
     * Jackson needs this no-argument constructor to create the bean before it fills the fields.
     */
    public Referrer() {
    }

    /**
     * Leaves additionalInfoTitle null, so it is written as a null "ait" value.
     */
    public Referrer(String referrer) {
        this.referrer = referrer;
    }

    public Referrer(String referrer, String additionalInfoTitle) {
        this.referrer = referrer;
        this.additionalInfoTitle = additionalInfoTitle;
    }

    public String getAdditionalInfoTitle() {
        return additionalInfoTitle;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setAdditionalInfoTitle(String additionalInfoTitle) {
        this.additionalInfoTitle = additionalInfoTitle;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public String toString() {
        return "Referrer{" +
                "referrer='" + referrer + '\'' +
                ", additionalInfoTitle='" + additionalInfoTitle + '\'' +
                '}';
    }
}
