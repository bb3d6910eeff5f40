package com.talbevan.piratesfight.client.binary;

import com.obvovia.np.client.ResponseListener;

/**
 * Immutable pairing of a response class with the listener for it; both values are stored without
 * checks and only read through the getters.
 */
public class ResponseListenerDescriptor {
    private Class responseClass;
    private ResponseListener listener;

    public ResponseListenerDescriptor(Class responseClass, ResponseListener listener) {
        this.responseClass = responseClass;
        this.listener = listener;
    }

    public ResponseListener getListener() {
        return listener;
    }

    public Class getResponseClass() {
        return responseClass;
    }
}
