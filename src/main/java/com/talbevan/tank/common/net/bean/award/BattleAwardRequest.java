/*
 * A JSON request naming the client whose battle awards are wanted. Jackson maps the field directly
 * and ignores unknown properties. The no-argument constructor serves the mapper, and the other one
 * sets the id.
 */
package com.talbevan.tank.common.net.bean.award;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Asks for the battle awards of a client.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BattleAwardRequest implements JSONWebBean {

    /**
     * 0 when built with the no-argument constructor and never set.
     */
    private long clientId;

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public BattleAwardRequest() {
    }

    public BattleAwardRequest(long clientId) {
        this.clientId = clientId;
    }
}
