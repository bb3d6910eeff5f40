/*
 * Decodes one incoming packet in the layout that RowBind writes. A leading byte of -1 marks a
 * single custom Kryo object. Any other byte is a packet index, followed by an int step and then a
 * run of Kryo objects, in which each Integer opens a new step group and the following objects are
 * that group's messages.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.talbevan.tank.common.net.bean.game.DeltaResponse;

public class RowAssembler {
    public static final int CUSTOM_MESSAGE = -1;

    public Object read(Input input, Kryo kryo) {
        byte id = input.readByte();
        if (id != CUSTOM_MESSAGE) {
            DeltaResponse response = new DeltaResponse();
            response.setPacketIndex(id);
            response.setStep(input.readInt());

            MessagesByStepContainer currentPair = null;
            // Reads until the input's limit, so every object left in the buffer belongs to this
            // packet.
            while (input.limit() - input.position() > 0) {
                Object object = kryo.readClassAndObject(input);

                Class<?> objectClass = object.getClass();
                if (objectClass == Integer.class) {
                    currentPair = new MessagesByStepContainer();
                    currentPair.setStepId((Integer) object);
                    response.getPairs().add(currentPair);
                } else if (currentPair != null) {
                    currentPair.getMessages().add(object);
                }
            }

            return response;
        } else {
            return kryo.readClassAndObject(input);
        }
    }
}
