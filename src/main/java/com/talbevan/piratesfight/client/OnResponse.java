/*
 * No-argument callback for code that only needs a signal.
 */
package com.talbevan.piratesfight.client;

public interface OnResponse {

	void onResponse();
	
}
