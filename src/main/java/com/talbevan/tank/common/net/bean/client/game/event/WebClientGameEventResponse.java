/*
 * Wraps a list of client game events as a JSON response under the key wcgvnts. Jackson builds it
 * through the public no-argument constructor and fills the field directly, while server code can
 * pass the list to the second constructor instead.
 */
package com.talbevan.tank.common.net.bean.client.game.event;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebClientGameEventResponse implements JSONWebBean, ResponseInterface {
    public WebClientGameEventResponse() {
    }

    @JsonProperty("wcgvnts")
    private List<WebClientGameEvent> webClientGameEvents;

    public List<WebClientGameEvent> getWebClientGameEvents() {
        return webClientGameEvents;
    }

    public void setWebClientGameEvents(List<WebClientGameEvent> webClientGameEvents) {
        this.webClientGameEvents = webClientGameEvents;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in this response.
     */
    public WebClientGameEventResponse(List<WebClientGameEvent> webClientGameEvents) {
        this.webClientGameEvents = webClientGameEvents;
    }
}
