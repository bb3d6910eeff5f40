/*
 * Receives the Tic's value each time a held press repeats.
 */
package com.talbevan.casinosdk.activity.slot.rects.control;

public interface LongPressButtonListener {
    void changeValue(int delta);
}
