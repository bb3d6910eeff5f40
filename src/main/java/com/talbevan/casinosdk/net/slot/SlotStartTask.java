/*
 * Enters a slot game in two request and reply rounds on one connection. The first round sends code
 * 16 with the room id, and a reply of 17 is followed by a machine list that MachineReader
 * consumes. startMachine then sends code 40 with the room and sub-game ids and handles the reply,
 * ending in startSlotGame, onMachineBusy or onError. A reply of 31 to the first request logs a
 * server string and calls onMachineReadError, and any other code throws IllegalArgumentException.
 */
package com.talbevan.casinosdk.net.slot;

import android.util.Log;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.MachineReader;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

/**
 * Enter subgameId slot game in the room roomId.
 */
public class SlotStartTask extends ServerRequestTask<SlotStartResponseListener> {
    private int roomId;
    private int subGameId;

    public SlotStartTask(SlotStartResponseListener responseListener, int roomId, int subGameId) {
        super(responseListener);
        this.roomId = roomId;
        this.subGameId = subGameId;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write((byte) 16);
        connection.writeInt2(roomId);

        connection.flush();

        byte code = (byte) connection.read();

        if (code == 17) {
            MachineReader machineReader = new MachineReader();
            // The machine list has to be read off the stream before startMachine writes, so that
            // the next byte read is the reply to the start request.
            machineReader.readMachines(connection);
            startMachine(connection);
        } else if (code == 31) {
            // The string after code 31 is read before the callback, so it does not stay in the
            // stream.
            Log.e("CSN", "Some shit happened. " + connection.readString());
            responseListener.onMachineReadError();
        } else {
            throw new IllegalArgumentException("Unknown code " + code);
        }
    }

    private void startMachine(Connection connection) throws IOException {
        connection.write((byte) 40);

        connection.writeInt2(roomId);
        connection.writeInt2(subGameId);

        connection.flush();

        byte type = (byte) connection.read();
        byte code = (byte) connection.read();

        // A type other than 19 or 31 ends the call with no listener callback.
        if (type == 19) {
            if (code == 1) {
                // A third byte of exactly 4 is needed before SlotReader runs, and any other value
                // makes no callback.
                if (connection.read() == 4) {
                    SlotReader reader = new SlotReader(connection);
                    SlotEnterData data = reader.read();
                    responseListener.startSlotGame(data);
                }
            } else {
                responseListener.onMachineBusy();
            }
        } else if (type == 31) {
            Log.e("CSN", "Error on start slot game.");
            responseListener.onError();
        }
    }
}
