/*
 * Places components with equal gaps on a row centred on 0, filling from the last component back to
 * the first and using unpadded widths.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

public class HorizontalCenterAligner extends Aligner {

	@Override
	public void align(List<Component> components, Container container) {		
		int componentsCount = components.size();                
        
        float width = 0;
        for (int i = 0; i < componentsCount; i++) {
            width += components.get(i).getWidth();
        }                
        
        // With width 1 and two components of 0.2, the gap is 0.2 and left starts at 0.3. The last
        // component goes to 0.1 and the first to -0.3, so the row spans -0.3 to 0.3.
        float indent = (container.getWidth() - width) / (componentsCount + 1);                
        
        float left = container.getWidth() / 2 - indent;        
        
        for (int i = componentsCount - 1; i >= 0; i--) {
            left -= components.get(i).getWidth();
            setLeft(components.get(i), left);
            left -= indent;
        }        
	}

}
