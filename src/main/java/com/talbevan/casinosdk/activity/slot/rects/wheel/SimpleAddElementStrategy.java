/*
 * Inserts one symbol at the wheel's top during free spinning and never reports finishing. It steps
 * currentBasePosition back by one, drops slot 3, shifts slots 0 to 2 down and fills slot 0.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

import com.talbevan.casinosdk.activity.slot.rects.SymbolRect2d;

public class SimpleAddElementStrategy extends AddElementStrategy {

    public SimpleAddElementStrategy(SlotWheelRect slotWheelRect) {
        super(slotWheelRect);
    }

    @Override
    public boolean addToTop(float dOffset) {
        slotWheelRect.currentBasePosition = slotWheelRect.correctPosition(--slotWheelRect.currentBasePosition);
        //удаляем 3-ий элемент
        final SymbolRect2d rect2d3 = slotWheelRect.visibleRect2dArray[3];
        slotWheelRect.removeChild(rect2d3);
        rect2d3.setFree(true);
        for (int i = 3; i > 0; --i) {
            slotWheelRect.visibleRect2dArray[i] = slotWheelRect.visibleRect2dArray[i - 1];
            slotWheelRect.visibleIdArray[i] = slotWheelRect.visibleIdArray[i - 1];
        }
        // The new top symbol is two positions before the stepped base; e.g. a base of 7 gives
        // position 5, wrapped by correctPosition.
        final int newElementPosition = slotWheelRect.correctPosition(slotWheelRect.currentBasePosition - 2);
        slotWheelRect.initializeRectByPosition(0, newElementPosition, dOffset);
        return false;
    }
}
