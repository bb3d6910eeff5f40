/*
 * Callback an item runs when it becomes the menu's current selection.
 */
package com.talbevan.casinosdk.activity.slot.rects.control.menu;

public interface MenuItemListener {
    void onSelected();            
}
