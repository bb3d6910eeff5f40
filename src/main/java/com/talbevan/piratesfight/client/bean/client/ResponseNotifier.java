/*
 * Callback interface through which a ResponseInterface result is handed to a listener.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.tank.common.net.bean.ResponseInterface;

public interface ResponseNotifier {
    void notifyResponse(ResponseInterface response);
}
