/*
 * Carries one setting and a flag value as JSON, read and written through the fields.
 */
package com.talbevan.tank.common.net.bean.client.ignore;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebIgnoreExceptFriendsRequest {
    /**
     * Null when the parameter key is absent from the JSON.
     */
    @JsonProperty("parameter")
    private WebIgnoreExceptFriendsParameter parameter;
    /**
     * A boxed Boolean, so a request without a flag key leaves it null instead of false; callers
     * that unbox it must handle null first.
     */
    @JsonProperty("flag")
    private Boolean flag;

    public Boolean getFlag() {
        return flag;
    }

    public WebIgnoreExceptFriendsParameter getParameter() {
        return parameter;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setParameter(WebIgnoreExceptFriendsParameter parameter) {
        this.parameter = parameter;
    }
}
