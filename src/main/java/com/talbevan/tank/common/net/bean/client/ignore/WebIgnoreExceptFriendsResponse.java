/*
 * Carries a setting, its flag and an OK or ERROR status as JSON, using the same parameter and flag
 * keys as WebIgnoreExceptFriendsRequest, so the two share one shape plus the status.
 */
package com.talbevan.tank.common.net.bean.client.ignore;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebIgnoreExceptFriendsResponse {
    @JsonProperty("parameter")
    private WebIgnoreExceptFriendsParameter parameter;
    /**
     * A boxed Boolean that is null when the key is absent or holds JSON null; unboxing it without
     * a check would throw NullPointerException.
     */
    @JsonProperty("flag")
    private Boolean flag;
    @JsonProperty("status")
    private WebIgnoreExceptFriendsStatus status;

    public Boolean getFlag() {
        return flag;
    }

    public WebIgnoreExceptFriendsParameter getParameter() {
        return parameter;
    }

    public WebIgnoreExceptFriendsStatus getStatus() {
        return status;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setParameter(WebIgnoreExceptFriendsParameter parameter) {
        this.parameter = parameter;
    }

    public void setStatus(WebIgnoreExceptFriendsStatus status) {
        this.status = status;
    }


}
