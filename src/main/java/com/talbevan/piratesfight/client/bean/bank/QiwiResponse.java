/*
 * Reads the qiwi-response element; getStatus returns null when the status attribute is missing.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "qiwi-response")
public class QiwiResponse {

    @Attribute(name = "status", required = false)
    private String status;

    public String getStatus() {
        return status;
    }
}
