/*
 * XML-mapped holder for a list of rectangles, with root element icons and list element iconList,
 * which may be absent.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "icons")
public class Icons {

	@ElementList(name = "iconList", type = Rectangle.class, required = false)
	List<Rectangle> icons;

	public Icons(List<Rectangle> icons) {
		this.icons = icons;
	}

	public List<Rectangle> getIcons() {
		return icons;
	}

	public void setIcons(List<Rectangle> icons) {
		this.icons = icons;
	}

	/**
	 * Empty constructor for the XML framework.
	 */
	public Icons() {

	}

}
