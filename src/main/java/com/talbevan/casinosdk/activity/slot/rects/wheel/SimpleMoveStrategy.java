/*
 * Spins a wheel: each call grows the wheel offset with elapsed time and inserts a new top symbol
 * whenever a full cell has passed. It then places the four visible symbols at base minus offset.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.activity.slot.rects.SymbolRect2d;

public class SimpleMoveStrategy extends MoveStrategy {

    public SimpleMoveStrategy(SlotWheelRect slotWheelRect) {
        super(slotWheelRect);
    }

    @Override
    public MoveStrategy initialize() {
        for (SymbolRect2d rect2d : slotWheelRect.visibleRect2dArray) {
            if (rect2d != null) {
                rect2d.changeTexture(true);
            }
        }
        return this;
    }

    @Override
    public void onAddSymbolRect(SymbolRect2d rect2d) {
        rect2d.changeTexture(true);
    }

    @Override
    protected boolean onRun(int dt) {
        boolean finished = false;

        // Example: with cellHeight 120, an insertion happens every 16000 time units, which is 1000
        // calls at dt 16.
        final float dOffset = dt * 0.0075F;
        slotWheelRect.offset += dOffset;

        if (slotWheelRect.offset > slotWheelRect.cellHeight) {

            // The remainder carries into the new layout so the motion stays continuous, and the
            // result of addToTop becomes this call's result.
            slotWheelRect.offset = slotWheelRect.offset - slotWheelRect.cellHeight;
            finished = slotWheelRect.addToTop(slotWheelRect.offset);
        }

        for (int i = 0; i < 4; ++i) {
            final Rect2d rect2d = slotWheelRect.visibleRect2dArray[i];
            final float y = slotWheelRect.rect2dPositionBase[i] - slotWheelRect.offset;
            rect2d.setPositionY(y);
        }
        return finished;
    }
}
