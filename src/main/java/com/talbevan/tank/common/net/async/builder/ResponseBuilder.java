/*
 * Base for builders that fill one response object with messages and estimate each message's size.
 * The step and packet-index setters write straight into that response.
 */
package com.talbevan.tank.common.net.async.builder;

import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;

public abstract class ResponseBuilder<ResponseType extends ConfirmedResponse, MessageType> {
    protected ResponseType response;

    public abstract void addToResponse(MessageType message);

    public abstract int estimateSize(MessageType data);

    /**
     * Requires setResponse first, because with no response set this throws NullPointerException.
     */
    public void setPacketIndex(byte index) {
        response.setPacketIndex(index);
    }

    public ResponseType getResponse() {
        return response;
    }

    public void setResponse(ResponseType response) {
        this.response = response;
    }

    public void setStep(int currentStep) {
        response.setStep(currentStep);
    }
}
