/*
 * Handles boxed Float members through getValueObject and setValueObject. When the field is not
 * null, it is framed as the byte 5, the member id, the FLOAT_OBJ type byte, four float bytes and
 * the end byte 6. On read, the field is set from the next float and the trailing byte is consumed;
 * with a buffer present, the level is checkpointed and then left.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class FloatObjParser  extends AbstractParser<Float> {
	@Override
	protected ParserType getParserType() {
		return ParserType.FLOAT_OBJ;
	}

	@Override
	public Float read(DataInput dataInput, MarshallerBuffer buffer) throws IOException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		return dataInput.readFloat();
	}

	@Override
	public void read(byte memberId, Class type, Object object, DataInput dataInput, ClassWrapper wrapper,
						MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
		wrapper.setValueObject(memberId, dataInput.readFloat(), object);

		dataInput.readByte();

		if(buffer != null) {
			buffer.checkPoint();
			buffer.levelUp();
		}

	}

	@Override
	public void write(byte memberId, Class type, Object object, DataOutput dataOutput, ClassWrapper classWrapper) throws InvocationTargetException,
			IllegalAccessException, IOException {
		Float value = (Float) classWrapper.getValueObject(memberId, object);
		// A null field writes no frame, so the member is simply absent from the stream.
		if (value != null) {
			dataOutput.writeByte(5);
			dataOutput.writeByte(memberId);

			write(value, dataOutput);

			dataOutput.writeByte(6);
		}
	}

	@Override
	public void write(Float value, DataOutput dataOutput) throws IOException, InvocationTargetException, IllegalAccessException {
		if (value != null) {
			// The type byte is the ParserType ordinal, so reordering the ParserType constants
			// changes the bytes written.
			dataOutput.writeByte(ParserType.FLOAT_OBJ.ordinal());
			dataOutput.writeFloat(value);
		}
	}
	
}
