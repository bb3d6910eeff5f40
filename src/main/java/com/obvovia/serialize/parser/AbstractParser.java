/*
 * Base for per-type parsers that move values through DataInput and DataOutput. Each subclass names
 * its ParserType, and that type's ordinal serves as the one-byte type tag in the stream. There are
 * two read/write pairs: one handles a bare value, the other handles a field of an object addressed
 * by a byte field id through a ClassWrapper. The field read can also take a MarshallerBuffer that
 * tracks nesting.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.IllegalDataException;
import com.obvovia.serialize.ParserInitializeException;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

public abstract class AbstractParser<T> {
    protected Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Reads one byte and compares it with this parser's ParserType ordinal. A BigDecimalParser,
     * for example, accepts only ParserType.BIG_DECIMAL.ordinal() and throws IllegalDataException
     * for any other byte.
     */
    public void checkFieldType(DataInput input) throws IOException {
        int fieldType = input.readByte();
        int internalType = getParserType().ordinal();
        if (fieldType != internalType) {
            throw new IllegalDataException(String.format("Illegal %s fieldType in %s  classId: %s", fieldType, getClass().getName(), getClazzId()));
        }
    }

    /**
     * Defaults to 0; subclasses may override it, and checkFieldType includes this value in its
     * error message.
     */
    public byte getClazzId() {
        return 0;
    }

    protected abstract ParserType getParserType();

    /**
     * Does nothing by default; an override reports setup problems by throwing
     * ParserInitializeException.
     */
    public void initialize() throws ParserInitializeException {
    }

    public abstract T read(DataInput input, MarshallerBuffer buffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException;

    public abstract void read(byte fieldId, Class declaredAnnotationClezz, Object object, DataInput input, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException, InstantiationException;

    public abstract void write(byte fieldId, Class declaredAnnotationClezz, Object object, DataOutput output, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException;

    public abstract void write(T value, DataOutput output) throws IOException, InvocationTargetException, IllegalAccessException;
}
