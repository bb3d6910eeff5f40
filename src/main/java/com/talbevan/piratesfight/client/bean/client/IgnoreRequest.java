/*
 * Wraps one IgnoreItem in an ignore-request XML document. The element is optional, so a request
 * with no item is written as an empty root element.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ignore-request")
public class IgnoreRequest {

	@Element(required = false, name = "ignoreItem", type = IgnoreItem.class)
	private IgnoreItem ignoreItem;

	public IgnoreItem getIgnoreItem() {
		return ignoreItem;
	}

	public void setIgnoreItem(IgnoreItem ignoreItem) {
		this.ignoreItem = ignoreItem;
	}
}
