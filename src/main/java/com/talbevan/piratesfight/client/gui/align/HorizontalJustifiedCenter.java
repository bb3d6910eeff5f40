/*
 * Spreads components left to right from 0 across the container width, with equal gaps before,
 * between and after them, using padded widths.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

public class HorizontalJustifiedCenter extends Aligner {

    @Override
    public void align(List<Component> components, Container container) {
        int componentsCount = components.size();
        
        float left = 0.0f;
        float componentsWidth = 0;
        for(int i = 0; i < componentsCount; i++)
            componentsWidth += getWidth(components.get(i));
        
        // With width 1 and two padded widths of 0.2, the gap is 0.6 / 3 = 0.2 and the lefts are
        // 0.2 and 0.6.
        float indent = (container.getWidth() - componentsWidth) / (componentsCount + 1);
        
        for(int i = 0; i < componentsCount; i++)
        {
        	Component component = components.get(i);
            left += indent;
            setLeft(component, left);
            left += getWidth(component);
        }
    }

}
