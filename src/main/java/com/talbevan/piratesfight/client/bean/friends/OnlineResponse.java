/*
 * Maps an online-response XML element to a list of OnlineContainer entries. getOnlineContainers
 * returns null, not an empty list, when the element is absent.
 */
package com.talbevan.piratesfight.client.bean.friends;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "online-response")
public class OnlineResponse {
    @ElementList(name = "online-container", required = false, type = OnlineContainer.class)
    private List<OnlineContainer> onlineContainers;

    public List<OnlineContainer> getOnlineContainers() {
        return this.onlineContainers;
    }

    public void setOnlineContainers(List<OnlineContainer> onlineContainers) {
        this.onlineContainers = onlineContainers;
    }
}
