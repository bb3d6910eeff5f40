/*
 * Reads and writes a Boolean wrapper as the BOOLEAN_OBJ tag followed by a one-byte boolean. As a
 * field it is skipped when null and otherwise placed between the field id and the marker bytes.
 * With a buffer, a field read ends with a checkpoint and a levelUp.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class BooleanObjParser extends AbstractParser<Boolean> {
    @Override
    protected ParserType getParserType() {
        return ParserType.BOOLEAN_OBJ;
    }

    @Override
    public void read(byte fieldId, Class declaredAnnotationClezz, Object object, DataInput input, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
        // Starts after the tag. The primitive read here is boxed and stored through
        // setValueObject, and the byte read after it is the trailing marker, which is discarded.
        boolean value = input.readBoolean();
        classWrapper.setValueObject(fieldId, value, object);
        input.readByte();
        if (buffer != null) {
            buffer.checkPoint();
            buffer.levelUp();
        }
    }

    @Override
    public void write(byte fieldId, Class declaredAnnotationClezz, Object object, DataOutput output, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
        Boolean bool = (Boolean) classWrapper.getValueObject(fieldId, object);
        if (bool != null) {
            output.writeByte(5);
            output.writeByte(fieldId);
            write(bool, output);
            output.writeByte(6);
        }
    }

    /**
     * Unlike the field read, this reads the tag itself before the value, matching the two bytes
     * that write(Boolean, ...) emits.
     */
    @Override
    public Boolean read(DataInput input, MarshallerBuffer marshallerBuffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        input.readByte();
        return input.readBoolean();
    }

    @Override
    public void write(Boolean aBoolean, DataOutput output) throws IOException, InvocationTargetException, IllegalAccessException {
        // A null Boolean writes no bytes.
        if (aBoolean != null) {
            output.writeByte(ParserType.BOOLEAN_OBJ.ordinal());
            output.writeBoolean(aBoolean);
        }
    }
}
