/*
 * JSON bean pairing a referrer with a comment under the keys "rfr" and "cmnt". Jackson reads and
 * writes the fields directly and ignores the accessors. Unknown incoming keys are dropped.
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
public class ReferrerStatisticRequest implements JSONWebBean {

    @JsonProperty("rfr")
    private String referrer;

    @JsonProperty("cmnt")
    private String comment;

    /**
     * Jackson uses this no-argument constructor to create the bean before it sets the fields.
     */
    public ReferrerStatisticRequest() {
    }

    /**
     * The key argument is stored as the referrer field.
     */
    public ReferrerStatisticRequest(String key, String comment) {
        this.referrer = key;
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
