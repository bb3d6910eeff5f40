/*
 * Lays out a settings group with an optional upper-case heading over two side-by-side aligning
 * columns. The textSize field holds the height used above the columns: the heading, plus each
 * component added through addCenter. Every add method recomputes the group height as the taller
 * column plus that height. The group is anchored by its top centre, so the columns extend left and
 * right of x = 0.
 */
package com.talbevan.tank.client.gui.Properties;

import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;

public class PropertiesGroup extends Container{
    private float textSize;
    private AligningContainer firstColumn, secondColumn;

    public PropertiesGroup(String text, float x, float textSize, Aligner aligner) {
        super(0, 0, x, textSize, true, 0, BasePoint.TOP_CENTER);
        BasePoint p = BasePoint.TOP_CENTER;

        // With an empty title no label is added and the textSize field stays 0, so the columns are
        // sized with no header height. They are placed below the header, if any.
        if (!text.equals("")) {
            this.textSize = textSize;
            Text groupText = new Text(0, 0, text.toUpperCase(), "arial.ttf",textSize, Color.WHITE, true, 0, p);
            add(groupText);
        }
        // Border is 5% of the width. For x = 400, the first column starts at -180 and is 180 wide,
        // and the second starts at 10 and is 180 wide.
        float border = x * 0.05f;
        firstColumn = new AligningContainer(-x / 2 + border, -this.textSize, (x / 2) - border, 0, true, 0, BasePoint.LEFT_TOP,aligner);
        secondColumn = new AligningContainer(x * 0.025f, -this.textSize, (x / 2) - border, 0, true, 0, BasePoint.LEFT_TOP,aligner);

        add(firstColumn);
        add(secondColumn);
    }
    public void addCenter(Component component){
    	// Places the component at the group's current bottom, then grows textSize by its height so
    	// later height updates count it.
    	component.setTop(-getHeight());
        add(component);
        textSize+=component.getHeight();
        setHeight(Math.max(firstColumn.getHeight(), secondColumn.getHeight()) + this.textSize);
    }
    public void addFirst(Component component){
        firstColumn.add(component);
        setHeight(Math.max(firstColumn.getHeight(), secondColumn.getHeight()) + this.textSize);
    }
    public void addSecond(Component component){
        secondColumn.add(component);
        setHeight(Math.max(firstColumn.getHeight(), secondColumn.getHeight()) + this.textSize);
    }
    /**
     * Both columns are created with the same width, so the first column's width stands for either.
     */
    public float getColumnWidth(){
       return firstColumn.getWidth();
    }
}
