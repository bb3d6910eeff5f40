/*
 * Uses the same frame as LongObjParser but for primitive long members, accessed through getValueL
 * and setValueL and tagged with the LONG type byte.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class LongParser extends AbstractParser<Long> {
	@Override
	protected ParserType getParserType() {
		return ParserType.LONG;
	}

	@Override
	public Long read(DataInput dataInput, MarshallerBuffer buffer) throws IOException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		return dataInput.readLong();
	}

	@Override
	public void read(byte memberId, Class type, Object object, DataInput dataInput, ClassWrapper wrapper, MarshallerBuffer buffer)
			throws IOException, InvocationTargetException, IllegalAccessException {
		wrapper.setValueL(memberId, dataInput.readLong(), object);
		// Consumes the end byte that the writer places after the long, without checking it.
		dataInput.readByte();
		// The checkpoint is taken after the end byte, and then the buffer steps back up to the
		// enclosing level.
		if(buffer != null) {
			buffer.checkPoint();
			buffer.levelUp();
		}

	}

	@Override
	public void write(byte memberId, Class type, Object object, DataOutput dataOutput, ClassWrapper classWrapper) throws InvocationTargetException, IllegalAccessException, IOException {
		// A primitive has no null case, so every call writes a full frame: the byte 5, the member
		// id, the type byte, eight long bytes and 6, twelve bytes in all.
		long value = classWrapper.getValueL(memberId, object);
		dataOutput.writeByte(5);
		dataOutput.writeByte(memberId);

		write(value, dataOutput);

		dataOutput.writeByte(6);
	}

	@Override
	public void write(Long value, DataOutput dataOutput) throws IOException, InvocationTargetException, IllegalAccessException {
		// This is never null when reached from the member writer, because the long is autoboxed.
		if (value != null) {
			dataOutput.writeByte(ParserType.LONG.ordinal());
			dataOutput.writeLong(value);
		}
	}
	
}
