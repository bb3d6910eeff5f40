/*
 * Flows components into rows, wrapping at the right margin. Rows grow downward from -delimY, with
 * delimX and delimY as gaps. The container height is then set to the total used.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

import java.util.List;

public class TableAligner extends Aligner {
	
	float delimX = 0;
	float delimY = 0;
	
	public TableAligner(float delimX, float delimY) {
		super();
		this.delimX = delimX;
		this.delimY = delimY;
	}

	@Override
	public void align(List<Component> components, Container container) {
		
		int componentsCount = components.size();
		
		float y = -delimY;
		float x = -container.getWidth() / 2 + delimX;
		
		for (int i = 0; i < componentsCount; i++) {
			Component component = components.get(i);
									
			// i > 0 keeps the first component on the first row even when it is wider than the row.
			// The row step uses the height of the component that wraps.
			if (i > 0 && x + component.getWidth() > container.getWidth() / 2 - delimX) {				
				x = -container.getWidth() / 2 + delimX;
				y -= component.getHeight() + delimY;				
			}
						
			component.setTop(y - component.getHeight() / 2);
			component.setLeft(x);
			
			x += component.getWidth() + delimX;
			
			// After the last component, y moves past its row, so the height covers that row plus a
			// trailing gap. An empty list leaves a height of delimY.
			if (i == componentsCount - 1) {				
				y -= component.getHeight() + delimY;
			}
		}
		
		container.setHeight(-y);
	}
	
	public TableAligner() {}
}
