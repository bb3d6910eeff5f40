/*
 * Turns a pointer list into either one-finger moves or a pinch scale factor, and counts pressed
 * pointers so that onScaleEnd fires on release. Subclasses override onSingleMove, onScale and
 * onScaleEnd.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.List;

public class ScalableContainer extends TouchableContainer {
    private final static float UNDEFINED_DISTANCE = -1;

    /**
     * Pointer distance at the start of the pinch; every press resets it, so adding a finger starts
     * a new pinch.
     */
    private float distance = UNDEFINED_DISTANCE;

    private int count = 0;

    public ScalableContainer(float x, float y, float width, float height, boolean pickabe, int priority, BasePoint basePoint) {
        super(x, y, width, height, pickabe, priority, basePoint);
    }

    @Override
    public boolean onCancel(PointerInfo i) {
        // onScaleEnd runs while at most two pointers were counted, before the count drops.
        if(count <= 2) {
            onScaleEnd();
        }
        count--;
        return super.onCancel(i);
    }

    @Override
    public final boolean onMove(List<PointerInfo> l) {
        //1 finger
        if(l.size() == 1) {
            return onSingleMove(l.get(0));
        }
        //2 finger or more
        if(distance == UNDEFINED_DISTANCE) {
            // Only the first two pointers are compared; any others are ignored.
            distance = l.get(0).getDistTo(l.get(1));
            // The first two-finger move stores the distance, so its scale is 1. The ratio is start
            // over current: fingers spreading from 100 to 200 give 0.5.
            return onScale(distance / l.get(0).getDistTo(l.get(1)));
        } else {
            return onScale(distance / l.get(0).getDistTo(l.get(1)));
        }
    }

    @Override
    public boolean onPress(PointerInfo p) {
        distance = UNDEFINED_DISTANCE;
        count++;
        return true;
    }

    @Override
    public boolean onUp(PointerInfo i) {
        if(count <= 2) {
            onScaleEnd();
        }
        count--;
        return super.onUp(i);
    }

    public boolean onScaleEnd() {
        return false;
    }

    public boolean onScale(float scale) {
        return false;
    }

    public boolean onSingleMove(PointerInfo p) {
        return false;
    }

    @Override
    public String toString() {
        return "ScalableContainer{distance=" + distance + '}';
    }
}
