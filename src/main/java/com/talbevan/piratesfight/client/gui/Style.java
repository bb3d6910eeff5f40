/*
 * Holds one Padding that is created with the style and returned by the getter.
 */
package com.talbevan.piratesfight.client.gui;

public class Style {
    private Padding padding = new Padding();

    public Padding getPadding() {
        return padding;
    }
}
