/*
 * Wraps the text a user sends to support as the optional textSupport attribute of a
 * support-send-request element.
 */
package com.talbevan.piratesfight.client.bean.support;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "support-send-request")
public class SupportSendRequest {

    public String getSupportText() {
        return supportText;
    }

    public void setSupportText(String supportText) {
        this.supportText = supportText;
    }

    /**
     * Optional, so a null text simply leaves the attribute out.
     */
    @Attribute(name = "textSupport", required = false)
    private String supportText;
}
