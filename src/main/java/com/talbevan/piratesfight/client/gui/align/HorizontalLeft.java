/*
 * Places children left to right along x, where 0 is the container's centre.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

/**
 * Lines the children up from the container's left edge, with no gaps.
 */
public class HorizontalLeft extends Aligner {

	@Override
	public void align(List<Component> components, Container container) {
		// Example: width 100 with children 30 and 20 wide gives lefts -50 and -20.
		float left = -container.getWidth() / 2;
		for (int i = 0; i < components.size(); i++) {
			Component component = components.get(i);
			setLeft(component, left);
			left += getWidth(component);
		}
	}
}
