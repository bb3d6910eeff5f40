/*
 * Describes one event as an e element with an index i, an id and a wrapped list of Parameter
 * pairs. EventPackage places these side by side, and the fields are only ever set, never read back
 * here.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "e")
public class ClientEvent {

    /**
     * A primitive int, so it is always written and an unset index goes out as 0.
     */
    @Attribute(name = "i", required = false)
    private int eventIndex;
    @Attribute(name = "id", required = false)
    private String eventId;
    /**
     * Not inline: the p entries sit inside a ps wrapper element, and a null list drops ps
     * entirely.
     */
    @ElementList(name = "ps", required = false, type = Parameter.class)
    private List<Parameter> parameters;

    public void setEventIndex(int eventIndex) {
        this.eventIndex = eventIndex;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }
}
