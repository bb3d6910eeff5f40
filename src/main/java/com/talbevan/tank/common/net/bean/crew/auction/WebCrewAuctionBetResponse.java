/*
 * Returns the outcome of a crew auction bet as a JSON bean mapped through its fields.
 */
package com.talbevan.tank.common.net.bean.crew.auction;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.types.PurchaseResult;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Result of an auction bet and its message.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewAuctionBetResponse implements JSONWebBean {

    /**
     * Sent under the key state, not status as in the repair response, although both hold a
     * PurchaseResult; null when the key is missing.
     */
    private PurchaseResult state;
    private String msg;

    public PurchaseResult getState() {
        return state;
    }

    public void setState(PurchaseResult state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
