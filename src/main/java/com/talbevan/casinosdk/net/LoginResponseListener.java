/*
 * Callbacks for the outcome of a login: success, or cancellation carrying a help page number and a
 * server message.
 */
package com.talbevan.casinosdk.net;

public interface LoginResponseListener extends ResponseListener {
    void onLoginSuccess();

    void onLoginCancel(int helpPage, String message);
}
