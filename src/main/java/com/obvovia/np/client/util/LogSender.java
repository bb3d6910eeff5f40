/*
 * Callback that takes a text message; UDPClient sends its size-check diagnostics here.
 */
package com.obvovia.np.client.util;

public interface LogSender {
    void log(String message);
}
