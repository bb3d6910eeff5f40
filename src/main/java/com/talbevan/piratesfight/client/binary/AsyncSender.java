/*
 * Sends something and returns a response of the generic type.
 */
package com.talbevan.piratesfight.client.binary;

public interface AsyncSender<TAsyncResponse> {
    TAsyncResponse send();
}
