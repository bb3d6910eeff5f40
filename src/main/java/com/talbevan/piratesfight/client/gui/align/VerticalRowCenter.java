/*
 * Sets each child's top so that it is centred on y 0, the container's centre, whatever the
 * container's height.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

/**
 * Centres each child vertically in the container, as in one row.
 */
public class VerticalRowCenter extends Aligner {

	@Override
	public void align(List<Component> components, Container container) {
		for (int i = 0; i < components.size(); i++) {
			Component component = components.get(i);
			// A child of height 40 gets top -20.
			setTop(component, -getHeight(component) / 2);
		}
	}
}
