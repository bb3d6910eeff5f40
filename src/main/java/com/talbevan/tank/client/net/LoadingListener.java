/*
 * Callback for the loading response, with the request-to-response time in milliseconds.
 */
package com.talbevan.tank.client.net;

import com.talbevan.tank.common.net.bean.game.LoadingResponse;

public interface LoadingListener {
	void onLoading(LoadingResponse response, long ping);
}
