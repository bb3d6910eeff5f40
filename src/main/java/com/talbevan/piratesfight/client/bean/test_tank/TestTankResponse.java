/*
 * Simple XML reply holding a TestTankResponseStatus and an optional message, both read from
 * attributes of the root element.
 */
package com.talbevan.piratesfight.client.bean.test_tank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "test-tank-response")
public class TestTankResponse {
    /**
     * The enum is stored as its constant name, for example "HAS_BEEN_TODAY"; it is null when the
     * "rs" attribute is absent.
     */
    @Attribute(name = "rs", required = false)
    private TestTankResponseStatus responseStatus;

    /**
     * Optional text that goes with the status; null when absent.
     */
    @Attribute(name = "msg", required = false)
    private String msg;

    public String getMsg(){
        return msg;
    }

    public TestTankResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponseStatus(TestTankResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }
}
