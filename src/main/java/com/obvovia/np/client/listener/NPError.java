/*
 * Immutable pair of a numeric state and a text message for a client failure; toString prints both,
 * and a null message appears as the word null.
 */
package com.obvovia.np.client.listener;

/**
 * Error passed to NPErrorListener. States: 1 connection error, 2 udp send failed, 3 no udp reply,
 * 4 server disconnected.
 */
public class NPError {
    private int state;
    private String message;

    public NPError(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "NPError{state=" + state + ", message=" + message + "}";
    }
}
