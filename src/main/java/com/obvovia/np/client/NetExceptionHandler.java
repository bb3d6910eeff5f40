/*
 * Single-method callback that receives an Exception to handle.
 */
package com.obvovia.np.client;

public interface NetExceptionHandler {
    void handle(Exception exception);
}
