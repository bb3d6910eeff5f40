/*
 * Sends a deprecated enter-machine request, which is code 18 followed by the machine id written
 * via writeInt2, and then reads a type byte and a code byte. Type 19 with code 1 and a following
 * byte of 4 lets SlotReader decode the machine data, which is passed to startGame. Type 19 with
 * any other code calls machineBusy, and type 31 is only logged.
 */
package com.talbevan.casinosdk.net.slot;

import android.util.Log;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

@SuppressWarnings("deprecation")
@Deprecated
public class SlotEnterGameTask extends ServerRequestTask<SlotEnterGameResponseListener> {
    private int machineId;

    public SlotEnterGameTask(SlotEnterGameResponseListener responseListener, int machineId) {
        super(responseListener);
        this.machineId = machineId;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 18);
        connection.writeInt2(machineId);

        connection.flush();

        byte type = (byte) connection.read();
        byte code = (byte) connection.read();

        if (type == 19) {
            if (code == 1) {
                // This third byte is read for every type-19, code-1 reply, and only a value of 4
                // leads to decoding and startGame.
                if (connection.read() == 4) {
                    SlotReader reader = new SlotReader(connection);
                    SlotEnterData data = reader.read();
                    // Only four of the decoded fields are passed on, so the double-game flag that
                    // SlotReader read is dropped here.
                    responseListener.startGame(data.getWheels(), data.getMoney(), data.getMaxStake(), data.getLinesCount());
                }
            } else {
                responseListener.machineBusy();
            }
        } else if (type == 31) {
            Log.e("CSN", "Error on start slot game.");
        }
    }
}
