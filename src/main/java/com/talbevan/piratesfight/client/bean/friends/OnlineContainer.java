package com.talbevan.piratesfight.client.bean.friends;

import org.simpleframework.xml.Root;

/**
 * One entry of the online list; the callers only keep the list.
 */
@Root(name = "online-container")
public class OnlineContainer {
}
