/*
 * Batches ClientEvent entries into one event-package element for Simple XML.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "event-package")
public class EventPackage {

    /**
     * Inline, so each e element sits directly under event-package with no events wrapper despite
     * the name; a null list gives an empty package.
     */
    @ElementList(name = "events", required = false, type = ClientEvent.class, inline = true)
    private List<ClientEvent> events;

    public void setEvents(List<ClientEvent> events) {
        this.events = events;
    }
}
