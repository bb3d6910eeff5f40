/*
 * Callback run by SlotExitTask once the exit byte has been written and flushed.
 */
package com.talbevan.casinosdk.net.slot;

import com.talbevan.casinosdk.net.ResponseListener;

public interface SlotExitListener extends ResponseListener {
    void onSlotExit();
}
