/*
 * Fills the wheel with the symbols around wheel.getPosition() before it stops. Each call drops the
 * bottom visible slot, shifts the other three slots down, and fills slot 0 with the next symbol,
 * counting back from the target.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

import com.talbevan.casinosdk.activity.slot.rects.SymbolRect2d;

public class FinishAddElementStrategy extends AddElementStrategy {

    private int count;

    public FinishAddElementStrategy(SlotWheelRect slotWheelRect) {
        super(slotWheelRect);
    }

    @Override
    public boolean addToTop(float dOffset) {
        boolean finished;
        // count values 0..3 give positions target+1, target, target-1 and target-2, each wrapped
        // by correctPosition.
        int position = slotWheelRect.wheel.getPosition() + 1 - count++;
        position = slotWheelRect.correctPosition(position);
        //удаляем 3-ий элемент
        final SymbolRect2d rect2d3 = slotWheelRect.visibleRect2dArray[3];
        slotWheelRect.removeChild(rect2d3);
        rect2d3.setFree(true);
        for (int i = 3; i > 0; --i) {
            slotWheelRect.visibleRect2dArray[i] = slotWheelRect.visibleRect2dArray[i - 1];
            slotWheelRect.visibleIdArray[i] = slotWheelRect.visibleIdArray[i - 1];
        }
        slotWheelRect.initializeRectByPosition(0, position, dOffset);
        // Becomes true after the fourth call, once count has reached 4.
        finished = count > 3;
        return finished;
    }
}
