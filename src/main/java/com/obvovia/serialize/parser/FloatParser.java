/*
 * Uses the same frame as FloatObjParser but for primitive float members, accessed through
 * getValueF and setValueF and tagged with the FLOAT type byte.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class FloatParser extends AbstractParser<Float> {
	@Override
	protected ParserType getParserType() {
		return ParserType.FLOAT;
	}

	@Override
	public Float read(DataInput dataInput, MarshallerBuffer buffer) throws IOException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		return dataInput.readFloat();
	}

	@Override
	public void read(byte memberId, Class type, Object object, DataInput dataInput, ClassWrapper wrapper, MarshallerBuffer buffer)
			throws IOException, InvocationTargetException, IllegalAccessException {
		// The float is read first; the end byte that the writer places after it is consumed on the
		// next line.
		wrapper.setValueF(memberId, dataInput.readFloat(), object);
		dataInput.readByte();

		if(buffer != null) {
			// The checkpoint is taken only after the end byte has been consumed, and then the
			// buffer steps back up to the enclosing level.
			buffer.checkPoint();
			buffer.levelUp();
		}
	}

	@Override
	public void write(byte memberId, Class type, Object object, DataOutput dataOutput, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
		// A primitive has no null case, so every call writes a full frame: the byte 5, the member
		// id, the type byte, four float bytes and 6, eight bytes in all.
		float value = classWrapper.getValueF(memberId, object);
		dataOutput.writeByte(5);
		dataOutput.writeByte(memberId);

		write(value, dataOutput);

		dataOutput.writeByte(6);
	}

	@Override
	public void write(Float value, DataOutput dataOutput) throws IOException, InvocationTargetException, IllegalAccessException {
		// This is never null when reached from the member writer, because the float is autoboxed.
		if (value != null) {
			dataOutput.writeByte(ParserType.FLOAT.ordinal());
			dataOutput.writeFloat(value);
		}
	}
	
}
