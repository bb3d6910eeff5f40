/*
 * A RowBind that first passes each outgoing response through the Compressor registered for its
 * class, then binds the result. Responses with no registered compressor are bound unchanged.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.async.confirm.Confirmed;
import com.talbevan.tank.common.net.bean.game.compressor.Compressor;

import java.util.HashMap;
import java.util.Map;

public class CompressingBind extends RowBind {

    private Map<Class, Compressor> compressorsByMessageType = new HashMap<>();

    public CompressingBind(ConfirmationManager confirmationManager,
                           MessageSerializer messageSerializer,
                           int maxStoreSteps) {
        super(confirmationManager, messageSerializer, maxStoreSteps);
    }

    @Override
    public void bind(Confirmed confirmed, Object response, int currentStep) {
        // The lookup uses the response's exact runtime class, so a compressor registered for a
        // supertype does not apply.
        Compressor compressor = compressorsByMessageType.get(response.getClass());
        // The compressed object replaces the response and is what reaches RowBind.bind.
        response = compressor != null ? compressor.compress(response) : response;
        super.bind(confirmed, response, currentStep);
    }

    public void registerCompressor(Class responseType, Compressor responseCompressor) {
        compressorsByMessageType.put(responseType, responseCompressor);
    }
}
