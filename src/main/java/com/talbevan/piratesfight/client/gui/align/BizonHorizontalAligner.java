/*
 * Lays components left to right with equal gaps between them, using padded widths. Lists of fewer
 * than five start at a small fixed offset from the left edge, and longer lists start one gap in.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

public class BizonHorizontalAligner extends Aligner {
    private static float DEFAULT_INDENT = 0.01f;

    @Override
    public void align(List<Component> components, Container container) {
        int componentsCount = components.size();
        
        float componentsWidth = 0;
        for(int i = 0; i < componentsCount; i++)
            componentsWidth += getWidth(components.get(i));
        
        // At least six gaps are assumed, so short lists keep narrow gaps. With width 1.2 and two
        // items of 0.1, the gap is 1.0 / 6 ≈ 0.167 and the first item starts at -0.6 + 0.01.
        int indentsCount = componentsCount > 5 ? componentsCount + 1 : 6;
        
        float indent = (container.getWidth() - componentsWidth) / indentsCount;
        
        float left = -container.getWidth() / 2;
        
        if(componentsCount >=5) left += indent;
        else left += DEFAULT_INDENT;
        
        for(int i = 0; i < componentsCount; i++)
        {
            setLeft(components.get(i), left);
            left += indent + getWidth(components.get(i));
        }
    }

}
