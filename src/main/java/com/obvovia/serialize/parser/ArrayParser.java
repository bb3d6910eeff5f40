/*
 * Writes an array field as marker byte 5, the field id, the ARRAY tag, a nested length-prefixed
 * encoding of the array, and marker byte 6. Elements are written by the parser that ParserManager
 * returns for the declared component class. Reading a field consumes a single int, and the
 * bare-value read and write both throw UnsupportedOperationException.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.ParserManager;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

public class ArrayParser extends AbstractParser<Array> {
    private ParserManager parserManager;

    public ArrayParser(ParserManager parserManager) {
        this.parserManager = parserManager;
    }

    private int arrayDimension(Object array) {
        if (array.getClass().isArray()) {
            int dimension = arrayDimension(Array.get(array, 0));
            if (dimension > 0) {
                return dimension + 1;
            } else {
                return 1;
            }
        }
        return -1;
    }

    public static void main(String[] args) {
        Object objects = Array.newInstance(Object.class, 2, 3);
        System.out.println(Array.getLength(objects));
        System.out.println(Array.getLength(objects));
        System.out.println(Array.newInstance(int.class, 2));
        System.out.println(Array.newInstance(int.class, 0, 0, 0));
    }

    private Object readArray(int dimension, Class componentType, DataInput input, MarshallerBuffer marshallerBuffer) throws IOException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (dimension < 0) {
            AbstractParser parser = parserManager.getParser(componentType);
            return parser.read(input, marshallerBuffer);
        }
        for (int i = 0; i < dimension; i++) {
            int nextDimension = input.readInt();
            readArray(nextDimension, componentType, input, marshallerBuffer);
        }
        return null;
    }

    /**
     * Writes the length, then for each element either a nested array written the same way or -1
     * followed by the element. For example, int[][] {{1,2},{3}} becomes 2, 2, -1, 1, -1, 2, 1, -1,
     * 3, with each value written by the component parser.
     */
    private void writeArray(Class componentType, Object array, DataOutput output) throws IOException, InvocationTargetException, IllegalAccessException {
        int length = Array.getLength(array);
        output.writeInt(length);
        for (int i = 0; i < length; i++) {
            Object value = Array.get(array, i);
            // A null element is not an array, so it takes the element branch: -1 is written and
            // the null is handed to the component parser.
            if (value != null && value.getClass().isArray()) {
                writeArray(componentType, value, output);
            } else {
                output.writeInt(-1);  //mean after is element.
                AbstractParser parser = parserManager.getParser(componentType);
                parser.write(value, output);
            }
        }
    }


    @Override
    protected ParserType getParserType() {
        return ParserType.ARRAY;
    }

    @Override
    public Array read(DataInput input, MarshallerBuffer marshallerBuffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        throw new UnsupportedOperationException("Read Array in head is not supported.");
    }

    @Override
    public void write(Array array, DataOutput output) throws IOException, InvocationTargetException, IllegalAccessException {
        throw new UnsupportedOperationException("Write Array in head is not supported.");
    }

    @Override
    public void read(byte fieldId, Class declaredAnnotationClezz, Object object, DataInput input, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException, InstantiationException {
        // Rejects a non-null MarshallerBuffer, so this parser cannot be used in a buffered read.
        if (buffer != null) {
            throw new UnsupportedOperationException("marshaller buffer is not supported in ArrayParser");
        }
        // only the length is consumed; the array value is not restored
        input.readInt();
    }

    @Override
    public void write(byte fieldId, Class declaredAnnotationClezz, Object object, DataOutput output, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
        // A null array writes no bytes, so the field is absent from the stream.
        Object valueObject = classWrapper.getValueObject(fieldId, object);
        if (valueObject != null) {
            output.writeByte(5);
            output.writeByte(fieldId);
            output.writeByte(ParserType.ARRAY.ordinal());
            // Passes declaredAnnotationClezz as the component type, so every element, at any
            // depth, goes through the parser chosen for that declared class rather than for the
            // element's runtime class.
            writeArray(declaredAnnotationClezz, valueObject, output);
            output.writeByte(6);
        }
    }
}
