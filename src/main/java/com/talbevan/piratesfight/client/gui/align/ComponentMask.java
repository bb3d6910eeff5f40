/*
 * Moves nothing. It makes the relative-positioned children at list indexes below the limit visible
 * and hides the other relative-positioned ones.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

public class ComponentMask extends Aligner {
	private int visibleComponentNumber;
	
	public ComponentMask(int visibleComponentNumber) {
		this.visibleComponentNumber = visibleComponentNumber;
	}

	@Override
	public void align(List<Component> components, Container container) {
		int componentCount = components.size();
		
		for (int i = 0; i < componentCount; i++) {
			Component component = components.get(i);
			
			if (component.isRelativePositioned()) {
				// The index counts every child, so non-relative children use up slots even though
				// their visibility is left alone. A limit of zero or less hides all relative
				// children.
				if (i < visibleComponentNumber) {
					component.setVisible(true);
				} else {
					component.setVisible(false);
				}
			}
		}
	}

}
