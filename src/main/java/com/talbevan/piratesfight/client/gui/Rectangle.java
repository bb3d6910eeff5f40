/*
 * Maps one icon element to its name, its path, its atlas name and four edge coordinates, all of
 * them read-only after parsing.
 */
package com.talbevan.piratesfight.client.gui;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One icon of atlases.xml: its place in the atlas texture and its own path and name.
 */
@Root(name = "icon")
public class Rectangle {

    @Attribute(name = "name", required = false)
    private String iconName;
    @Attribute(name = "path", required = false)
    private String iconPath;
    @Attribute(name = "atlas", required = false)
    private String atlasName;
    /**
     * The edges are floats kept exactly as written, and a missing one reads as 0. Nothing here
     * checks that left lies below right or top below bottom.
     */
    @Attribute(name = "left", required = false)
    private float left;
    @Attribute(name = "top", required = false)
    private float top;
    @Attribute(name = "right", required = false)
    private float right;
    @Attribute(name = "bottom", required = false)
    private float bottom;

    public String getIconName() {
        return iconName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getAtlasName() {
        return atlasName;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
