/*
 * Deprecated listener that handles a successful slot entry. It marks the current game in Main,
 * loads the received wheels, limits and money into the shared SlotGame, and opens Slot3dActivity
 * from the stored context. The other callbacks do nothing.
 */
package com.talbevan.casinosdk.net.slot;

import android.content.Context;
import android.content.Intent;

import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.activity.slot.Slot3dActivity;
import com.talbevan.casinosdk.games.SlotGame;
import com.talbevan.casinosdk.games.slot.Wheel;

@SuppressWarnings("deprecation")
@Deprecated
public class SlotEnterGameResponseListenerImpl implements SlotEnterGameResponseListener {
    /**
     * Used only to build and launch the Intent in startGame.
     */
    private Context context;

    public SlotEnterGameResponseListenerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void startGame(Wheel[] wheels, int money, int maxStake, int linesCount) {
        Main.get().setCurrentGame((byte) 2);
        SlotGame slotGame = Main.getSlotGame();

        // Stake and active lines are reset to 1 before the server limits are applied, so a new
        // session starts at 1 instead of keeping the values of an earlier one.
        slotGame.setCurrentStake(1);
        slotGame.setCurrentLinesCount(1);
        slotGame.setWheels(wheels);
        slotGame.setMaxStake(maxStake);
        slotGame.setLinesCount(linesCount);
        slotGame.setCredits(money);

        Intent intent = new Intent(context, Slot3dActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void machineBusy() {
    }

    @Override
    public void onStartTask() {
    }

    @Override
    public void onFinishTask() {
    }

    @Override
    public void onConnectException() {
    }
}
