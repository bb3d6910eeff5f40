/*
 * Same pinch logic as the container version, applied to an image. One pointer goes to
 * onSingleMove; with two or more, the distance between the first two pointers is compared against
 * the distance stored on the first move.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.List;

public class ScalableImage extends TouchableImage {
    private final static float UNDEFINED_DISTANCE = -1;

    private float distance = UNDEFINED_DISTANCE;

    public ScalableImage(String path, float x, float y, float width, float height, boolean pickabe, int priority, BasePoint basePoint) {
        super(path, x, y, width, height, pickabe, priority, basePoint);
    }

    @Override
    public final boolean onMove(List<PointerInfo> l) {
        //1 finger
        if(l.size() == 1) {
            onSingleMove(l.get(0));
            return true;
        }

        //2 finger or more
        if(distance == UNDEFINED_DISTANCE) {
            // The first two-finger move only records the distance; onScale starts on the next
            // move.
            distance = l.get(0).getDistTo(l.get(1));
        } else {
            // The ratio is start over current, so fingers moving apart give values below 1.
            onScale(distance / l.get(0).getDistTo(l.get(1)));
        }

        return true;
    }

    @Override
    public boolean onPress(PointerInfo p) {
        // Each new press restarts the pinch.
        distance = UNDEFINED_DISTANCE;
        return true;
    }

    public void onScale(float scale) {
    }

    public void onSingleMove(PointerInfo p) {
    }
}
