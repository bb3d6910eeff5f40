/*
 * Leaves the current slot machine by writing a single exit byte and flushing, without reading any
 * reply, and then notifies the listener through onSlotExit.
 */
package com.talbevan.casinosdk.net.slot;

import android.util.Log;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

public class SlotExitTask extends ServerRequestTask<SlotExitListener> {
    private static final byte BYTE_EXIT = 22;

    public SlotExitTask(SlotExitListener responseListener) {
        super(responseListener);
    }

    @Override
    public void process(Connection connection) throws IOException {
        Log.i("CSN/Slot", "Exit");
        connection.write(BYTE_EXIT);
        connection.flush();
        // This runs right after flush, so onSlotExit means the request was written, not that the
        // server confirmed it.
        responseListener.onSlotExit();
    }
}
