/*
 * JSON request naming one user by id under the key uid. Jackson reads the field directly and
 * bypasses getters and setters.
 */
package com.talbevan.piratesfight.client.bean.vk;

import com.talbevan.tank.common.net.bean.JSONWebBean;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class VkInvitedRequest implements JSONWebBean {

    /**
     * The field is boxed, so an instance from the no-argument constructor has a null uid; the long
     * constructor always sets it.
     */
    @JsonProperty("uid")
    private Long userId;

    public VkInvitedRequest() {
    }

    public VkInvitedRequest(long userId) {
        this.userId = userId;
    }
}
