/*
 * Handles primitive byte fields through ClassWrapper's getValueB and setValueB. A field is written
 * as marker 5, the field id, the BYTE tag, the value and marker 6, and it is always written
 * because a primitive cannot be null. A field read starts after the tag and, with a buffer, ends
 * with a checkpoint and a levelUp.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class ByteParser extends AbstractParser<Byte> {
    @Override
    protected ParserType getParserType() {
        return ParserType.BYTE;
    }

    @Override
    public void read(byte fieldId, Class declaredAnnotationClezz, Object object, DataInput input, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
        // Stores the value byte directly into the primitive field; the next byte is the trailing
        // marker, which is discarded.
        classWrapper.setValueB(fieldId, input.readByte(), object);
        input.readByte();
        if (buffer != null) {
            buffer.checkPoint();
            buffer.levelUp();
        }
    }

    @Override
    public void write(byte fieldId, Class declaredAnnotationClezz, Object object, DataOutput output, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
        byte b = classWrapper.getValueB(fieldId, object);
        output.writeByte(5);
        output.writeByte(fieldId);
        write(b, output);
        output.writeByte(6);
    }

    @Override
    public Byte read(DataInput input, MarshallerBuffer marshallerBuffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // Reads only the value byte; the tag written by write(Byte, ...) must be consumed before
        // this call.
        return input.readByte();
    }

    @Override
    public void write(Byte aByte, DataOutput output) throws IOException, InvocationTargetException, IllegalAccessException {
        if (aByte != null) {
            output.writeByte(ParserType.BYTE.ordinal());
            output.writeByte(aByte);
        }
    }
}
