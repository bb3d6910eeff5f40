/*
 * WebClient recognises this type and passes it the live response stream instead of reading the
 * body itself. Unless a subclass overrides onError, failures are only logged.
 */
package com.talbevan.piratesfight.client;

import com.talbevan.piratesfight.client.bean.ErrorResponse;
import android.util.Log;

import java.io.InputStream;

/**
 * Listener of a download that reads the body itself: onResponse gets the open stream, which is
 * closed once it returns.
 */
public abstract class WebListenerInputStream implements WebListener<InputStream> {

	@Override
	public void onError(ErrorResponse errorResponse) {
		Log.i("WebClient", "download failed: " + errorResponse);
	}
}
