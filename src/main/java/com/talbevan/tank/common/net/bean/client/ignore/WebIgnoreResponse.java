/*
 * Wraps a single IgnoreItem as a JSON response under the short key it, written and read through
 * the field. toString embeds the item's own toString, so printing shows its id, its login and all
 * three flags.
 */
package com.talbevan.tank.common.net.bean.client.ignore;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebIgnoreResponse implements JSONWebBean, ResponseInterface {
    /**
     * Null when the key is missing from JSON input.
     */
    @JsonProperty("it")
    private IgnoreItem ignoreItem;

    public IgnoreItem getIgnoreItem() {
        return ignoreItem;
    }

    public void setIgnoreItem(IgnoreItem ignoreItem) {
        this.ignoreItem = ignoreItem;
    }

    @Override
    public String toString() {
        return "WebIgnoreResponse{" +
                "ignoreItem=" + ignoreItem +
                '}';
    }
}
