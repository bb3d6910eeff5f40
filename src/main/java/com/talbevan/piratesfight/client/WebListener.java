/*
 * Receives the outcome of one WebRequest. WebClient calls exactly one of the two methods per
 * request, unless it has been stopped.
 */
package com.talbevan.piratesfight.client;

import com.talbevan.piratesfight.client.bean.ErrorResponse;

/**
 * Callback of a WebRequest. Both methods run on the web client's worker thread, not on the UI
 * thread.
 */
public interface WebListener<T> {

	void onResponse(T response);

	void onError(ErrorResponse errorResponse);
}
