/*
 * Forwards each response to a replaceable delegate while holding its own lock, and drops responses
 * while no delegate is set.
 */
package com.talbevan.tank.client.net;

import com.obvovia.np.client.ResponseListener;

public class SynchronizedResponseListener<ResponseT> implements ResponseListener<ResponseT> {
	private ResponseListener<ResponseT> realization;

	@Override
	public synchronized void onResponse(ResponseT msg) {
		if (realization != null) {
			realization.onResponse(msg);
		}
	}

	public void setRealization(ResponseListener<ResponseT> realization) {
		this.realization = realization;
	}
}
