/*
 * Single-method callback that receives a response of type T.
 */
package com.obvovia.np.client;

public interface ResponseListener<T> {
    void onResponse(T response);
}
