/*
 * Receives one spin result from SlotSpinTask: the new wheel positions, the won line numbers with
 * their light values, and the sum of all line wins.
 */
package com.talbevan.casinosdk.net.slot;

import com.talbevan.casinosdk.net.ResponseListener;

public interface SlotSpinResponseListener extends ResponseListener {
    void onSpinResponse(int[] newWheelPosition, int[] wonLines, int[] lightCases, int wonSum);
}
