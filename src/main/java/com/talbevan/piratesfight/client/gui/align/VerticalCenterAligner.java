/*
 * Places components top to bottom with equal gaps in a column centred on 0, using unpadded
 * heights.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

public class VerticalCenterAligner extends Aligner {

	@Override
	public void align(List<Component> components, Container container) {
		int componentsCount = components.size();                
        
        float height = 0;
        for (int i = 0; i < componentsCount; i++) {
            height += components.get(i).getHeight();
        }                
        
        // With height 1 and two components of 0.2, the gap is 0.2 and top starts at 0.3. The
        // components land at 0.1 and -0.3, so the column spans 0.3 to -0.3.
        float indent = (container.getHeight() - height) / (componentsCount + 1);                
        
        float top = container.getHeight() / 2 - indent;        
        
        for (int i = 0; i < componentsCount; i++) {
            top -= components.get(i).getHeight();
            setTop(components.get(i), top);
            top -= indent;
        }        
	}

}
