/*
 * Runs one spin. It sends the start code, the bet via writeInt4 and the line count as one byte,
 * then reads the result. A first reply byte of 31 is only logged. Otherwise one position byte per
 * wheel follows, then a count of won lines and, for each line, a line number, a light value and a
 * win amount read via readInt4. The listener gets the positions, lines, light values and summed
 * win, and then the task writes and flushes a closing byte.
 */
package com.talbevan.casinosdk.net.slot;

import android.util.Log;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;
import java.util.Arrays;

/**
 * Start spin game.
 */
public class SlotSpinTask extends ServerRequestTask<SlotSpinResponseListener> {
    private static final byte BYTE_START = 0x0f;
    private static final byte BYTE_NO_RECOVER = 0x17;

    private int bet;
    private int linesCount;
    /**
     * This must match the machine's wheel count, because exactly this many position bytes are read
     * and a different number would shift every later read.
     */
    private int wheelCount;

    public SlotSpinTask(SlotSpinResponseListener responseListener, int bet, int linesCount, int wheelCount) {
        super(responseListener);
        this.bet = bet;
        this.linesCount = linesCount;
        this.wheelCount = wheelCount;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.write(BYTE_START);
        connection.writeInt4(bet);
        // The cast sends only the low eight bits, so a value of 256 would go out as 0.
        connection.write((byte) linesCount);

        connection.flush();

        // Only the value 31 is checked here, and any other first byte is consumed and then
        // ignored.
        byte b = (byte) connection.read();
        if (b == 0x1f) {
            Log.e("Spin", "Error type 31 on start spin response.");
        } else {
            int[] newWheelPositions = new int[wheelCount];

            for (int i = 0; i < wheelCount; i++) {
                newWheelPositions[i] = connection.read();
            }

            Log.i("Slot", String.format("Slot: Wheel positions: %s", Arrays.toString(newWheelPositions)));

            // The won-line count is one byte and sizes the three arrays below. A count of 0 gives
            // empty arrays and a sum of 0.
            int reward = connection.read();

            int[] wonLines = new int[reward];
            int[] lightUpCases = new int[reward];
            int[] wonCoins = new int[reward];
            int coinsWonSum = 0;

            for (int i = 0; i < reward; i++) {
                wonLines[i] = connection.read();
                // line 0xff carries a two-byte light value
                if (wonLines[i] == 0xff) {
                    lightUpCases[i] = connection.readInt2();
                } else {
                    lightUpCases[i] = connection.read();
                }
                wonCoins[i] = connection.readInt4();
                // The per-line amounts are summed, so wins of 10 and 25 give 35. The separate
                // amounts are only logged and are not passed to the listener.
                coinsWonSum += wonCoins[i];
            }

            Log.i("S2W", String.format("line: %s  light: %s wins: %s", Arrays.toString(wonLines), Arrays.toString(lightUpCases), Arrays.toString(wonCoins)));

            responseListener.onSpinResponse(newWheelPositions, wonLines, lightUpCases, coinsWonSum);

            // This byte is written only after the listener returns, so an IOException here is
            // raised after the callback has already run.
            connection.write(BYTE_NO_RECOVER);
            connection.flush();
        }
    }
}
