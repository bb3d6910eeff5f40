/*
 * Generic crew request carrying one id, an optional currency and a value passed as text, mapped to
 * JSON through its fields.
 */
package com.talbevan.tank.common.net.bean.crew;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.types.MoneyType;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Crew request: tank, member or skill id and the value to set.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebCrewRequest implements JSONWebBean {

    private long id;
    private MoneyType moneyType;
    /**
     * Kept as a String whatever kind of value it holds, so numbers travel as text.
     */
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Jackson needs this no-argument constructor to build the bean before it fills the fields.
     */
    public WebCrewRequest() {
    }

    /**
     * Sets only id; moneyType and value stay null.
     */
    public WebCrewRequest(long id) {
        this.id = id;
    }
}
