/*
 * Settles a wheel with a one-second bounce: every visible symbol is offset from its base position
 * by the same MoveFinisher curve value, starting from the wheel's current offset. Symbols get
 * changeTexture(false) when the strategy is initialized and whenever one is added.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

import com.rensabex.core.Rect2d;
import com.talbevan.casinosdk.activity.slot.rects.SymbolRect2d;

public class ParabolasMoveStrategy extends MoveStrategy {

    private MoveFinisher moveFinisher;
    private SlotWheelRect slotWheelRect;
    private float signCoef;

    public ParabolasMoveStrategy(SlotWheelRect slotWheelRect, float signCoef) {
        super(slotWheelRect);
        this.slotWheelRect = slotWheelRect;
        this.signCoef = signCoef;
    }

    @Override
    public MoveStrategy initialize() {
        // initialize must run before onRun, because onRun dereferences this finisher.
        this.moveFinisher = new MoveFinisher(slotWheelRect.cellHeight, slotWheelRect.offset, signCoef);
        for (SymbolRect2d rect2d : slotWheelRect.visibleRect2dArray) {
            if (rect2d != null) {
                rect2d.changeTexture(false);
            }
        }
        return this;
    }

    @Override
    public void onAddSymbolRect(SymbolRect2d rect2d) {
        rect2d.changeTexture(false);
    }

    @Override
    public boolean onRun(int dt) {
        // finished is read before time advances, so the call after time passes 1000 snaps each
        // symbol back to its exact base position and returns true.
        final boolean finished = moveFinisher.isFinished();
        // Time advances once per call, and all symbols share the same curve value.
        moveFinisher.incTime(dt);
        final float offsetY = finished ? 0f : moveFinisher.calcNextY();
        for (int i = 0; i < 4; ++i) {
            final Rect2d rect2d = slotWheelRect.visibleRect2dArray[i];
            final float y = finished ? slotWheelRect.rect2dPositionBase[i] :
                    (slotWheelRect.rect2dPositionBase[i] + offsetY);
            rect2d.setPositionY(y);
        }
        return finished;
    }
}
