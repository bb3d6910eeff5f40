package com.talbevan.tank.client;

import com.talbevan.piratesfight.client.WebClient;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The tank game's web client.
 */
public class TankWebClient extends WebClient {

	/**
	 * Counts the clients made, for the log.
	 */
	public static final AtomicInteger INSTANCE_ID = new AtomicInteger();

	public TankWebClient() {
		INSTANCE_ID.incrementAndGet();
	}

	/**
	 * A second client on the session of the first, for long polls.
	 */
	public TankWebClient(String sessionId) {
		this();
		setJSESSIONID(sessionId);
	}

	public TankWebClient init() {
		return this;
	}
}
