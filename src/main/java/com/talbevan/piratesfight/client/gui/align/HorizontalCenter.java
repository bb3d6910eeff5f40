/*
 * Packs components edge to edge with no gaps, starting half the free width in, so the block is
 * centred between 0 and the container width.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

public class HorizontalCenter extends Aligner {

	@Override
	public void align(List<Component> components, Container container) {
		int componentsCount = components.size();
        
        float componentsWidth = 0;
        for(int i = 0; i < componentsCount; i++)
            componentsWidth += getWidth(components.get(i));
        
        // With width 1 and padded widths 0.2 and 0.3, the indent is 0.25 and the lefts are 0.25
        // and 0.45.
        float indent = (container.getWidth() - componentsWidth) / 2;
        
        float left = indent;
        
        for(int i = 0; i < componentsCount; i++)
        {
        	Component component = components.get(i);
            setLeft(component, left);
            left += getWidth(component);
        }
	}

}
