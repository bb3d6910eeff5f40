/*
 * Reads and writes a Byte wrapper as the BYTE_OBJ tag followed by the byte. As a field it is
 * skipped when null and otherwise placed between the field id and the marker bytes. With a buffer,
 * a field read ends with a checkpoint and a levelUp.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class ByteObjParser extends AbstractParser<Byte> {
    @Override
    protected ParserType getParserType() {
        return ParserType.BYTE_OBJ;
    }

    @Override
    public void read(byte fieldId, Class declaredAnnotationClezz, Object object, DataInput input, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
        // Starts after the tag. The byte is boxed and stored through setValueObject, and the byte
        // after it is the trailing marker, which is discarded.
        byte value = input.readByte();
        classWrapper.setValueObject(fieldId, value, object);
        input.readByte();
        if (buffer != null) {
            buffer.checkPoint();
            buffer.levelUp();
        }
    }

    @Override
    public void write(byte fieldId, Class declaredAnnotationClezz, Object object, DataOutput output, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
        Byte b = (Byte) classWrapper.getValueObject(fieldId, object);
        if (b != null) {
            output.writeByte(5);
            output.writeByte(fieldId);
            write(b, output);
            output.writeByte(6);
        }
    }

    /**
     * Unlike BooleanObjParser's bare read, this reads only the value, so the caller must have
     * consumed the tag.
     */
    @Override
    public Byte read(DataInput input, MarshallerBuffer marshallerBuffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        return input.readByte();
    }

    @Override
    public void write(Byte aByte, DataOutput output) throws IOException, InvocationTargetException, IllegalAccessException {
        // A null Byte writes no bytes.
        if (aByte != null) {
            output.writeByte(ParserType.BYTE_OBJ.ordinal());
            output.writeByte(aByte);
        }
    }
}
