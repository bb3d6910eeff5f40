/*
 * Turns the machine block that follows a successful enter reply into a SlotEnterData. Both
 * SlotEnterGameTask and SlotStartTask call it on the same connection right after their status
 * bytes, so it must consume the fields in exactly the order the server sends them. That order is
 * money, stake limit, double flag, wheel count, symbol count, each wheel's symbol ids, one
 * position per wheel, and then the line count.
 */
package com.talbevan.casinosdk.net.slot;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.games.slot.Wheel;

import java.io.IOException;

/**
 * Read slot data from connection.
 */
@SuppressWarnings("deprecation")
public class SlotReader {
    private Connection connection;

    public SlotReader(Connection connection) {
        this.connection = connection;
    }

    public SlotEnterData read() throws IOException {
        int money = connection.readInt4();
        int maxStake = connection.readInt2();
        // Only an exact 1 gives true.
        boolean doubleGame = connection.read() == 1;

        // Both counts come from single read() calls, and every wheel is given the same symbol
        // count.
        int wheelsCount = connection.read();
        int symbolsCount = connection.read();

        Wheel[] wheels = new Wheel[wheelsCount];
        boolean naudzes[] = new boolean[wheelsCount];

        for (int i = 0; i < wheelsCount; i++) {
            // Each Wheel is built with the symbol count, and its symbol id array is filled in
            // place through getSymbolIds, one byte per symbol.
            Wheel wheel = new Wheel(symbolsCount);
            wheels[i] = wheel;
            for (int j = 0; j < symbolsCount; j++) {
                wheel.getSymbolIds()[j] = connection.read();
            }
        }

        naudzes[0] = wheels[0].getSymbolIds()[0] == 0xff;

        // Positions come after all symbol ids, one byte per wheel in wheel order. For example, 3
        // wheels of 20 symbols consume 60 id bytes before these 3 position bytes.
        for (int i = 0; i < wheelsCount; i++) {
            wheels[i].setPosition(connection.read());
        }

        int linesCount = connection.read();

        SlotEnterData data = new SlotEnterData();
        data.setWheels(wheels);
        data.setMoney(money);
        data.setMaxStake(maxStake);
        data.setLinesCount(linesCount);
        data.setDoubleGame(doubleGame);
        return data;
    }
}
