/*
 * Enters a poker machine in two round trips. process sends byte 16 with the room id, and on reply
 * 17 reads the machine list and calls startMachine. startMachine sends byte 40 with the room and
 * sub-game ids. Reply 31 reports onMachineReadError, and any other first reply throws
 * IllegalArgumentException.
 */
package com.talbevan.casinosdk.net.poker;

import android.util.Log;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.MachineReader;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;

/**
 * Start game request task
 */
public class PokerEnterTask extends ServerRequestTask<PokerEnterResponseListener> {

	private int roomId;
	private int subGameId;

	public PokerEnterTask(PokerEnterResponseListener responseListener, int roomId, int subGameId) {
		super(responseListener);
		this.roomId = roomId;
		this.subGameId = subGameId;
	}

	public void process(Connection connection) throws IOException {
		connection.write((byte) 16);
		connection.writeInt2(roomId);
		connection.flush();
		byte code = (byte) connection.read();
		if (code == 17) { 
			// The machine list is read off the stream first, so the start request's reply is read
			// from the right place.
			new MachineReader().readMachines(connection);
			startMachine(connection);
		} else if (code == 31) {
			Log.e("CSN", "Some shit happened. " + connection.readString());
			responseListener.onMachineReadError();
		} else {
			throw new IllegalArgumentException("Unknown code " + code);
		}
	}


	/**
	 * Start game request
	 */
	private void startMachine(Connection connection) throws IOException {
		connection.write((byte) 40);
		connection.writeInt2(roomId);
		connection.writeInt2(subGameId);
		connection.flush();
		// Only type 19, code 1 and a following byte 4 reach onEnterPoker. Type 19 with any other
		// code calls onMachineBusy, and type 31 calls onError; other combinations call no listener
		// method.
		byte type = (byte) connection.read();
		byte code = (byte) connection.read();
		if (type == 19) {
			if (code == 1) {
				int c1 = connection.read();
				if (c1 == 4) {
					PokerEnterData pokerEnterData = new PokerEnterDataReader().read(connection);
					Log.i("S2W", "poker start result" + pokerEnterData);
					responseListener.onEnterPoker(pokerEnterData);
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
