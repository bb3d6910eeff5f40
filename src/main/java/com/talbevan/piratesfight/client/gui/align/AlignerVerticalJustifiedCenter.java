/*
 * Spreads components vertically, in list order, so that equal gaps lie above, between and below
 * them. Placement runs downward from the container's height, and the sum uses unpadded heights.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

public class AlignerVerticalJustifiedCenter extends Aligner {

    @Override
    public void align(List<Component> components, Container container) {
        int componentsCount = components.size();                
        
        float componentsHeight = 0;
        for (int i = 0; i < componentsCount; i++) {
            componentsHeight += components.get(i).getHeight();
        }
        
        // With container height 1 and two components of 0.2, the gap is 0.6 / 3 = 0.2, so the tops
        // land at 0.6 and 0.2. The +1 keeps an empty list from dividing by zero.
        float indent = (container.getHeight() - componentsHeight) / (componentsCount + 1);        
        
        float top = container.getHeight() - indent;
        
        for (int i = 0; i < componentsCount; i++) {
            top -= components.get(i).getHeight();
            setTop(components.get(i), top);
            top -= indent;
        }
    }

}
