/*
 * Decodes a machine list from the connection. It reads one count byte, then for each machine a
 * two-byte id, a busy flag byte, a name, a sub name and a two-byte help page number, in that
 * order. A count of zero returns an empty list.
 */
package com.talbevan.casinosdk.net;

import android.util.Log;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.Machine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MachineReader {
    public List<Machine> readMachines(Connection connection) throws IOException {
        Log.i("CSN", "readMachines");
        int machinesCount = connection.read();
        Log.i("CSN", "machinesCount=" + machinesCount);
        List<Machine> machines = new ArrayList<Machine>(machinesCount);
        for (int i = 0; i < machinesCount; i++) {
            Machine machine = new Machine();
            machine.setMachineId(connection.readInt2());
            // Only the byte value 1 marks a machine busy; any other value reads as free.
            machine.setMachineBusy(connection.read() == 1);
            machine.setMachineName(connection.readString());
            machine.setMachineSubName(connection.readString());
            machine.setMachineHelpPage(connection.readInt2());
            machines.add(machine);
        }
        return machines;
    }
}
