/*
 * Names the connection stages, from inactive through loading, testing and running to stopped.
 */
package com.talbevan.tank.client.net;

public enum NetworkState {
	INACTIVE,
	LOADING,
	CONNECTION_TEST,
	RUN,
	STOPPED,
}
