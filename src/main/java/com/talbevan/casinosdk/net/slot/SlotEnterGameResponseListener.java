/*
 * Deprecated callback for SlotEnterGameTask, which calls startGame with the decoded machine values
 * or machineBusy when the reply code is not 1.
 */
package com.talbevan.casinosdk.net.slot;

import com.talbevan.casinosdk.games.slot.Wheel;
import com.talbevan.casinosdk.net.ResponseListener;

@Deprecated
public interface SlotEnterGameResponseListener extends ResponseListener {
    void startGame(Wheel[] wheels, int money, int maxStake, int linesCount);

    void machineBusy();
}
