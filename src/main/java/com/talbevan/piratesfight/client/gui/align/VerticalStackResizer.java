/*
 * Stacks components downward from -delim with delim between them, then resizes the container to
 * fit, ignoring padding and base point.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

public class VerticalStackResizer extends Aligner {
	
	float delim = 0;
	
	public VerticalStackResizer(float delim) {
		super();
		this.delim = delim;
	}

	@Override
	public void align(List<Component> components, Container container) {
		int componentsCount = components.size();
		float y = -delim;
		
		for (int i = 0; i < componentsCount; i++) {
			components.get(i).setTop(y);
			// With delim 0.1 and heights 0.2 and 0.3, the tops are -0.1 and -0.4, y ends at -0.8,
			// and the container height becomes 0.8.
			y -= components.get(i).getHeight() + delim;
		}
		
		container.setHeight(-y);
	}
	
	public VerticalStackResizer() {}

}
