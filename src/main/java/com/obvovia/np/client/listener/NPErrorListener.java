package com.obvovia.np.client.listener;

/**
 * Called from the reconnect loop on every attempt while holding the request queue lock.
 */
public interface NPErrorListener {
    /**
     * Returns boolean allow or not reconnection to gateway
     *
     * @param npError element expresses error - can process errors with error code
     * @return boolean
     */
    boolean onError(NPError npError);
}
