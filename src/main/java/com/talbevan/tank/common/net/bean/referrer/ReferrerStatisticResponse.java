/*
 * JSON answer with two strings and a list of referrers, bound by field name through Jackson, with
 * getters and setters ignored and unknown keys skipped. Any key absent from the input leaves its
 * field null.
 */
package com.talbevan.tank.common.net.bean.referrer;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import java.util.List;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Referrer statistic answer: a title, a message and the referrers.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReferrerStatisticResponse implements JSONWebBean {

    private String title;
    /**
     * The JSON key is the short field name msg, not message.
     */
    private String msg;
    /**
     * Null when absent, not an empty list, so code that iterates it must check for null first.
     */
    private List<Referrer> referrers;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Referrer> getReferrers() {
        return referrers;
    }

    public void setReferrers(List<Referrer> referrers) {
        this.referrers = referrers;
    }
}
