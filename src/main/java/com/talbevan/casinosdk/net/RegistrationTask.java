/*
 * Registers a new account: it selects the host with false, opens the connection, sends REGISTER
 * and five RSA-written fields, then reads a type byte and a code byte. Type 0x03 carries a result
 * code and type 0x1f carries an error message. Any other type makes no callback and leaves the
 * connection open.
 */
package com.talbevan.casinosdk.net;

import android.util.Log;

import com.talbevan.casinosdk.Connection;

import java.io.IOException;

public class RegistrationTask extends ServerRequestTask<RegistrationResponseListener> {

    protected String login;
    protected String password;

    public RegistrationTask(RegistrationResponseListener responseListener, String login, String password) {
        super(responseListener);
        this.login = login;
        this.password = password;
    }

    @Override
    public void process(Connection connection) throws IOException {
        connection.setHost(false);
        connection.open();
        connection.write(Command.REGISTER);
        connection.writeRSA(login.getBytes("UTF-8"));
        connection.writeRSA(password.getBytes("UTF-8"));
        // The last three of the five fields are always empty strings here.
        connection.writeRSA("".getBytes("UTF-8"));
        connection.writeRSA("".getBytes("UTF-8"));
        connection.writeRSA("".getBytes("UTF-8"));
        connection.flush();

        byte type = (byte) connection.read();
        byte code = (byte) connection.read();

        if (type == 0x03) {
            // Code 0 leaves the connection open; codes 1 and 2 close it after notifying the
            // listener.
            if (code == 0) {
                responseListener.onSuccessfulRegistration();
            } else if (code == 1) {
                responseListener.onUserAlreadyExist();
                Log.e("S2W", String.format("This user already exist"));
                connection.close();
            } else if (code == 2) {
                String message = connection.readString();
                responseListener.onCantRegister(message);
                Log.e("S2W", String.format("Can't register. Message: %s", message));
                connection.close();
            } else {
                // After onServerWrongAnswer, the IOException makes the processor also call
                // onConnectException and reopen the connection.
                responseListener.onServerWrongAnswer(code);
                Log.e("S2W", String.format("Wrong answer code: %s", code));
                throw new IOException();
            }
        } else if (type == 0x1f) {
            String message = connection.readString();
            responseListener.onRegisterError(message);
            Log.e("S2W", String.format("Error message: %s", message));
            connection.close();
        }
    }
}
