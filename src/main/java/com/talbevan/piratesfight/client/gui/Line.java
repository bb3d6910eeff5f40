/*
 * A row container that places its children left to right with a fixed gap and grows its width by
 * each added child's width plus that gap.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.ArrayList;
import java.util.List;

public class Line extends Container {
	public static final float HORIZONTAL_PADDING = 0.02f;
	List<Component> components = new ArrayList<Component>();

	public Line(int layer, float width, float height) {
		super(0, 0, width, height, true, layer, BasePoint.CENTER);
	}

	@Override
	public void add(Component component) {
		super.add(component);
		components.add(component);
		// For example, starting at width 0, adding widths 0.5 and then 0.3 gives 0.52 and then
		// 0.84.
		setWidth(width + component.getWidth() + HORIZONTAL_PADDING);
		align();
	}

	public void align() {
		// Children start at the left edge; at width 0.84 they sit at -0.42 and 0.10.
		float last = -width / 2;

		for (Component c : components) {
			c.setLeft(last);
			last += c.getWidth() + HORIZONTAL_PADDING;
		}
	}

	/**
	 * Height of the tallest child, or 0 when the row is empty.
	 */
	public float getLineHeight() {
		float result = 0;
		for (Component c : components) {
			if (c.getHeight() > result) {
				result = c.getHeight();
			}
		}
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("BIZON Line{");
		sb.append("left=").append(left);
		sb.append("top=").append(top);
		sb.append("width=").append(width);
		sb.append("height=").append(height);
		sb.append("basePoint=").append(basePoint);
		sb.append("components=").append(components);
		sb.append('}');
		return sb.toString();
	}
}
