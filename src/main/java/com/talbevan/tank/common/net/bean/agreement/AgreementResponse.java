/*
 * A JSON response that carries a default flag, an agreement string, or both. Jackson reads and
 * writes the fields directly under the short names d and a, and ignores unknown properties when
 * reading.
 */
package com.talbevan.tank.common.net.bean.agreement;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * With getters and setters hidden from Jackson, only the fields and their JsonProperty names shape
 * the JSON, so renaming an accessor has no effect on the wire format.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgreementResponse implements JSONWebBean, ResponseInterface{
    @JsonProperty("d")
    private Boolean defaultVal;
    @JsonProperty("a")
    private String agreement;

    /**
     * Jackson needs this no-argument constructor to build the object when reading.
     */
    public AgreementResponse(){}

    /**
     * Each one-argument constructor fills only one field and leaves the other null.
     */
    public AgreementResponse(Boolean defaultVal) {
        this.defaultVal = defaultVal;
    }

    public AgreementResponse(String agreement) {
        this.agreement = agreement;
    }

    public String getAgreement() {
        return agreement;
    }

    public Boolean getDefaultVal() {
        return defaultVal;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setDefaultVal(Boolean defaultVal) {
        this.defaultVal = defaultVal;
    }
}
