/*
 * Generator base that works with a ResponseBuilder. Before it generates, process installs the
 * builder on the bind, which it casts to Bind. It then records the current step so that
 * setStepOffset can encode steps as small relative offsets.
 */
package com.talbevan.tank.common.net.async.generator;

import com.talbevan.tank.common.net.async.Bind;
import com.talbevan.tank.common.net.async.builder.ResponseBuilder;
import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;
import com.talbevan.tank.common.net.bean.game.SteppedData;
import com.talbevan.tank.common.physics.Geom;

public abstract class MessageGenerator<ResponseType extends ConfirmedResponse, MessageType> extends AbstractMessageGenerator {

    protected ResponseBuilder<ResponseType, MessageType> responseBuilder;

    private int currentStep;

    protected MessageGenerator(ResponseBuilder<ResponseType, MessageType> responseBuilder) {
        this.responseBuilder = responseBuilder;
    }

    protected void preProcess(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable) {
        ((Bind) bind).setResponseBuilder(responseBuilder);
    }

    @Override
    public void process(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable) {
        preProcess(time, currentStep, confirmationPacketIndex, isReliable);
        // Stored before generation so that setStepOffset calls made during generateMessages see
        // this round's step.
        this.currentStep = currentStep;
        super.process(time, currentStep, confirmationPacketIndex, isReliable);
    }

    public void setBind(Bind<ResponseType> bind) {
        this.bind = bind;
    }

    protected void setStepOffset(SteppedData response, int step) {
        // The offset is step minus currentStep, passed to Geom.clamp with the byte limits -128 and
        // 127 before the narrowing cast. For example, step 90 at current step 100 gives -10.
        response.setStepOffset((byte) Geom.clamp(step - currentStep, Byte.MIN_VALUE, Byte.MAX_VALUE));
    }
}
