/*
 * Encodes a BigDecimal as the BIG_DECIMAL tag followed by its toString text in modified UTF-8. As
 * a field, the value is placed between the field id and the marker bytes, and it is skipped when
 * null. Both reads start at the text, so the tag must already have been consumed, for example by
 * checkFieldType.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

public class BigDecimalParser extends AbstractParser<BigDecimal> {
    @Override
    protected ParserType getParserType() {
        return ParserType.BIG_DECIMAL;
    }

    @Override
    public BigDecimal read(DataInput input, MarshallerBuffer marshallerBuffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
        String s = input.readUTF();
        return new BigDecimal(s);
    }

    @Override
    public void write(BigDecimal aBigDecimal, DataOutput output) throws IOException, InvocationTargetException, IllegalAccessException {
        // A null value writes no bytes, not even the tag.
        if (aBigDecimal != null) {
            output.writeByte(ParserType.BIG_DECIMAL.ordinal());
            output.writeUTF(aBigDecimal.toString());
        }
    }

    @Override
    public void read(byte fieldId, Class declaredAnnotationClezz, Object object, DataInput input, ClassWrapper classWrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException, InstantiationException {
        // The BigDecimal(String) constructor keeps the scale of the text, so 1.50 is written as
        // "1.50" and read back with scale 2, not as 1.5.
        String string = input.readUTF();
        classWrapper.setValueObject(fieldId, new BigDecimal(string), object);
        input.readByte();//FIELD_END
        // With a buffer, finishing the field runs the checkpoint callback and then pops the level
        // that levelDown pushed for this field.
        if (buffer != null) {
            buffer.checkPoint();
            buffer.levelUp();
        }
    }

    @Override
    public void write(byte fieldId, Class declaredAnnotationClezz, Object object, DataOutput output, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
        BigDecimal valueObject = (BigDecimal) classWrapper.getValueObject(fieldId, object);
        if (valueObject != null) {
            output.writeByte(5);
            output.writeByte(fieldId);
            write(valueObject, output);
            output.writeByte(6);
        }
    }
}
