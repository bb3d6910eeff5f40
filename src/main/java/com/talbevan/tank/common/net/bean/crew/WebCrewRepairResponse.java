/*
 * Returns the outcome of a crew repair as a JSON bean with a PurchaseResult status and a text
 * message. The class is also typed as a ResponseInterface.
 */
package com.talbevan.tank.common.net.bean.crew;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.types.PurchaseResult;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Crew repair result and its message.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewRepairResponse implements JSONWebBean, ResponseInterface {

    /**
     * Sent under the JSON key status, while the auction bet response sends the same kind of value
     * under state, so code that reads both must use different keys; null when the key is missing.
     */
    private PurchaseResult status;
    private String msg;

    public PurchaseResult getStatus() {
        return status;
    }

    public void setStatus(PurchaseResult status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
