/*
 * JSON bean carrying one offer id. Jackson maps the field directly, so renaming it changes the key
 * id, and extra keys are ignored.
 */
package com.talbevan.tank.common.net.bean.offer.dynamic;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Offer request for the offer with the given id.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicOfferRequest implements JSONWebBean {

    /**
     * Reads 0 when the key is missing.
     */
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
