package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class ShortParser extends AbstractParser<Short> {

    @Override
    protected ParserType getParserType() {
        return ParserType.SHORT;
    }

    /**
     * Reads two bytes big-endian, then skips the member end marker before popping the buffer
     * level.
     */
    @Override
    public void read(byte fieldId, Class fieldClazz, Object object, DataInput is, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
        classWrapper.setValueShort(fieldId, is.readShort(), object);
        is.readByte();
        if (buffer != null) {
            buffer.checkPoint();
            buffer.levelUp();
        }
    }

    @Override
    public void write(byte fieldId, Class fieldClazz, Object object, DataOutput os, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
        short value = classWrapper.getValueShort(fieldId, object);
        os.writeByte(ParserFactory.MEMBER_CHAR_START);
        os.writeByte(fieldId);
        // Boxes the value into the object overload, which prefixes the SHORT type byte.
        write(value, os);
        os.writeByte(ParserFactory.MEMBER_CHAR_END);
    }

    @Override
    public Short read(DataInput is, MarshallerBuffer buffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        short value = is.readShort();
        return value;
    }

    /**
     * A null Short writes nothing, not even the type byte.
     */
    @Override
    public void write(Short object, DataOutput os) throws IOException, InvocationTargetException, IllegalAccessException {
        if (object != null) {
            os.writeByte(ParserType.SHORT.ordinal());
            os.writeShort(object);
        }
    }
}
