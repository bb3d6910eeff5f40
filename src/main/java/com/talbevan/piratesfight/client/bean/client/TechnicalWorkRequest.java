/*
 * Sends a technical-work-request whose only content is the language attribute passed to the
 * constructor.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "technical-work-request")
public class TechnicalWorkRequest {

    @Attribute(name = "language", required = false)
    private String language;

    /**
     * Simple XML uses this constructor; language stays null and is omitted.
     */
    public TechnicalWorkRequest() {
    }

    public TechnicalWorkRequest(String language) {
        this.language = language;
    }
}
