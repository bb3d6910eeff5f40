/*
 * Places children right to left from the container's right edge, with x measured from its centre.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

/**
 * Lines the children up against the container's right edge, the last one rightmost, with no
 * gaps.
 */
public class HorizontalRight extends Aligner {

	@Override
	public void align(List<Component> components, Container container) {
		float left = container.getWidth() / 2;
		// Walks backwards so each width is subtracted before its left is set. Width 100 with
		// children 30 and 20 wide gives the first a left of 0 and the second 30.
		for (int i = components.size() - 1; i >= 0; i--) {
			Component component = components.get(i);
			left -= getWidth(component);
			setLeft(component, left);
		}
	}
}
