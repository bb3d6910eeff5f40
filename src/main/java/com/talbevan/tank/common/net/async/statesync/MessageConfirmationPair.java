/*
 * Immutable pairing of an outgoing message with its Confirmed delivery record; both values are
 * fixed at construction and exposed only through getters.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.confirm.Confirmed;

public class MessageConfirmationPair {
    private Object message;
    private Confirmed confirmed;

    public MessageConfirmationPair(Object message, Confirmed confirmed) {
        this.message = message;
        this.confirmed = confirmed;
    }

    public Confirmed getConfirmed() {
        return confirmed;
    }

    public Object getMessage() {
        return message;
    }
}
