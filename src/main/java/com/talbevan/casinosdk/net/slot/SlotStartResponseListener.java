/*
 * Callbacks for SlotStartTask: startSlotGame with the decoded machine, onMachineBusy, onError when
 * the start reply has type 31, and onMachineReadError when the room request fails.
 */
package com.talbevan.casinosdk.net.slot;

import com.talbevan.casinosdk.net.ResponseListener;

public interface SlotStartResponseListener extends ResponseListener {
    void startSlotGame(SlotEnterData data);

    void onError();

    void onMachineReadError();

    void onMachineBusy();
}
