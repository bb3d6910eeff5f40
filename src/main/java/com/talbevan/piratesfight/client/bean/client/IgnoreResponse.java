package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ignore-response")
public class IgnoreResponse {

	/**
	 * Required, so a document without ignoreStatus fails to deserialize instead of yielding null.
	 */
	@Element(name = "ignoreStatus", required = true)
	private IgnoreStatus ignoreStatus;

	public IgnoreStatus getIgnoreStatus() {
		return ignoreStatus;
	}

	public void setIgnoreStatus(IgnoreStatus ignoreStatus) {
		this.ignoreStatus = ignoreStatus;
	}
}
