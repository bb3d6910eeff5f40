/*
 * Handles primitive boolean fields through ClassWrapper's boolean accessors. A field is written as
 * marker 5, the field id, the BOOLEAN tag, the value and marker 6. A field read starts after the
 * tag and, with a buffer, ends with a checkpoint and a levelUp.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class BooleanParser extends AbstractParser<Boolean> {
    @Override
    protected ParserType getParserType() {
        return ParserType.BOOLEAN;
    }

    @Override
    public void read(byte fieldId, Class declaredAnnotationClezz, Object object, DataInput input, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
        // The value byte is read straight into the primitive field; the next byte is the trailing
        // marker, which is discarded.
        classWrapper.setValueBool(fieldId, input.readBoolean(), object);
        input.readByte();
        if (buffer != null) {
            buffer.checkPoint();
            buffer.levelUp();
        }
    }

    @Override
    public void write(byte fieldId, Class declaredAnnotationClezz, Object object, DataOutput output, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
        // A primitive has no null, so unlike BooleanObjParser this field is always written,
        // including false.
        boolean valueBool = classWrapper.getValueBool(fieldId, object);
        output.writeByte(5);
        output.writeByte(fieldId);
        write(valueBool, output);
        output.writeByte(6);
    }

    @Override
    public Boolean read(DataInput input, MarshallerBuffer marshallerBuffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // Reads only the value byte, although write(Boolean, ...) emits the tag first, so the tag
        // must already have been consumed.
        return input.readBoolean();
    }

    @Override
    public void write(Boolean aBoolean, DataOutput output) throws IOException, InvocationTargetException, IllegalAccessException {
        if (aBoolean != null) {
            output.writeByte(ParserType.BOOLEAN.ordinal());
            output.writeBoolean(aBoolean);
        }
    }
}
