/*
 * Layout strategies that position a container's children. Each subclass implements align, reading
 * the component list and the container size and writing new positions, and sometimes the container
 * height. The protected helpers let subclasses work with padded boxes: getWidth and getHeight add
 * padding to the component's own size, and setLeft and setTop turn a padded box edge into the
 * coordinate the component stores, using its base point. The constants are single shared
 * instances, so every container using one shares any state it holds.
 */
package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Padding;

import java.util.List;

public abstract class Aligner {    
	
	public static final Aligner HOR_JUSTIFIED_CENTER = new HorizontalJustifiedCenter();
	public static final Aligner HOR_LEFT = new HorizontalLeft();
    public static final Aligner HOR_RIGHT = new HorizontalRight();
    public static final Aligner HOR_CENTER = new HorizontalCenter();
    public static final Aligner BIZON = new BizonHorizontalAligner();
    
    public static final Aligner VER_JUSTIFIED_CENTER = new AlignerVerticalJustifiedCenter();
    public static final Aligner VER_CENTER = new VerticalCenterAligner();
    public static final Aligner HORIZONTAL_CENTER = new HorizontalCenterAligner();
    public static final Aligner VER_ROW_CENTER = new VerticalRowCenter();
    
    public static final Aligner VER_STACK = new VerticalStackResizer();
	
	public abstract void align(List<Component> components, Container container);
    
    protected float getHeight(Component component) {
    	Padding style = component.getStyle().getPadding();
    	return component.getHeight() + style.getDown() + style.getTop();
    }
    
    protected float getWidth(Component component) {
    	Padding style = component.getStyle().getPadding();
    	return component.getWidth() + style.getLeft() + style.getRight();
    }
    
    /**
     * The left edge of the padded box is shifted by width times the base point x, then by the left
     * padding. For example, left -0.5, width 0.2, base x 0.5 and padding 0.01 give -0.5 + 0.1 +
     * 0.01 = -0.39.
     */
    protected void setLeft(Component component, float left) {
    	Padding style = component.getStyle().getPadding();
    	float x = component.getBasePoint().getX();
    	left += component.getWidth() * x;
    	component.setLeft(left + style.getLeft());
    }
    
    /**
     * The same as setLeft, using base point y and the down padding.
     */
    protected void setTop(Component component, float top) {
    	Padding style = component.getStyle().getPadding();
    	float y = component.getBasePoint().getY();
    	top += component.getHeight() * y;
    	component.setTop(top + style.getDown());
    }
}
