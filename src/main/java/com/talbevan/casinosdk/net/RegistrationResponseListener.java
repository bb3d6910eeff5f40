/*
 * Callbacks for each registration outcome: success, existing user, unknown result code, server
 * error message, or refusal with a message.
 */
package com.talbevan.casinosdk.net;

public interface RegistrationResponseListener extends ResponseListener {
    void onSuccessfulRegistration();

    void onUserAlreadyExist();

    void onServerWrongAnswer(byte code);

    void onRegisterError(String message);

    void onCantRegister(String message);
}
