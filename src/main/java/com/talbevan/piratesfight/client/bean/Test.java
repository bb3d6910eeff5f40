/*
 * Simple XML mapping of a root element holding one string child element, required by default.
 */
package com.talbevan.piratesfight.client.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Test {
	@Element
	protected String string;

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}
}
