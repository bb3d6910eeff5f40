/*
 * Base for requests queued on ServerRequestProcessor. It holds the listener and forwards the
 * processor's lifecycle calls to it, while subclasses implement process to run their exchange on
 * the shared connection. The listener is called without a null check, so each task needs a
 * non-null listener.
 */
package com.talbevan.casinosdk.net;

import com.talbevan.casinosdk.Connection;

import java.io.IOException;

public abstract class ServerRequestTask<ResponseListenerT extends ResponseListener> {
    protected ResponseListenerT responseListener;

    protected ServerRequestTask(ResponseListenerT responseListener) {
        this.responseListener = responseListener;
    }

    public void onStartTask() {
        responseListener.onStartTask();
    }

    public void onFinishTask() {
        responseListener.onFinishTask();
    }

    protected void onConnectException() {
        responseListener.onConnectException();
    }

    /**
     * Runs on the processor's worker thread; throwing IOException makes the processor call
     * onConnectException after onFinishTask and reopen the connection.
     */
    public abstract void process(Connection connection) throws IOException;
}
