/*
 * Receives main-target changes; onDeselect's argument may be null when the old object is gone.
 */
package com.talbevan.ge.targeting;

import com.talbevan.ge.gobj.MovingObject;

public interface TargetChangeListener {
    void onSelect(MovingObject target);
    void onDeselect(MovingObject target);
}
