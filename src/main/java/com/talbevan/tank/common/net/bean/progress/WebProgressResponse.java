/*
 * JSON price pair that also implements ResponseInterface. Jackson binds price1 and price2 by field
 * name. Any key that is missing leaves its price at 0, and unknown keys are dropped.
 */
package com.talbevan.tank.common.net.bean.progress;

import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Prices of a module: price1 in silver, price2 in gold.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebProgressResponse implements JSONWebBean, ResponseInterface {

    /**
     * Both prices are plain ints with no check, so 0 cannot be told apart from a missing key.
     */
    private int price1;
    private int price2;

    public int getPrice1() {
        return price1;
    }

    public void setPrice1(int price1) {
        this.price1 = price1;
    }

    public int getPrice2() {
        return price2;
    }

    public void setPrice2(int price2) {
        this.price2 = price2;
    }
}
