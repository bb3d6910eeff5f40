/*
 * Adapts a binary client to the Writer interface. Each message is sent as a request tagged with
 * its runtime class. The writer always reports itself open, and disconnect does nothing.
 */
package com.talbevan.tank.client.net;

import com.obvovia.np.client.Request;
import com.talbevan.piratesfight.client.binary.BinaryClient;
import com.talbevan.tank.common.net.async.Writer;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public class BinaryClientWriter implements Writer {
	private BinaryClient client;

	private ProtocolVersion version;

	public BinaryClientWriter(BinaryClient client, ProtocolVersion version) {
		this.client = client;
		this.version = version;
	}

	@Override
	public void disconnect() {

	}

	@Override
	public ProtocolVersion getProtocolVersion() {
		return version;
	}

	@Override
	public boolean isOpen() {
		return true;
	}

	@Override
	public void write(Object msg) {
		client.sendRequest(new Request(msg.getClass(), msg));
	}
}
