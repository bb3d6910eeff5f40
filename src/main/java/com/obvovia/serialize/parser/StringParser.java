package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class StringParser extends AbstractParser<String> {

    @Override
    protected ParserType getParserType() {
        return ParserType.STRING;
    }

    @Override
    public void read(byte fieldId, Class fieldClazz, Object object, DataInput is, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
        classWrapper.setValueObject(fieldId, is.readUTF(), object);
        is.readByte();
        if (buffer != null) {
            buffer.checkPoint();
            buffer.levelUp();
        }
    }

    @Override
    public void write(byte fieldId, Class fieldClazz, Object object, DataOutput os, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
        String value = (String) classWrapper.getValueObject(fieldId, object);
        // Null strings are omitted entirely, so they read back as the field default.
        if (value != null) {
            os.writeByte(ParserFactory.MEMBER_CHAR_START);
            os.writeByte(fieldId);
            write(value, os);
            os.writeByte(ParserFactory.MEMBER_CHAR_END);
        }
    }

    @Override
    public String read(DataInput is, MarshallerBuffer buffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        String value = is.readUTF();
        return value;
    }

    @Override
    public void write(String object, DataOutput os) throws IOException, InvocationTargetException, IllegalAccessException {
        if (object != null) {
            os.writeByte(ParserType.STRING.ordinal());
            os.writeUTF(object);
        }
    }
}
