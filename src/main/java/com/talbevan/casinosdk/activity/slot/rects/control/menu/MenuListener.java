/*
 * Receives the number of each item the menu makes current, including the first one added.
 */
package com.talbevan.casinosdk.activity.slot.rects.control.menu;

public interface MenuListener {
    void onChange(int number);
}
