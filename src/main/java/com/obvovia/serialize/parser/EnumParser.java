/*
 * Stores enum members as the int ordinal of their constant and rebuilds them from the member's
 * declared type. Only the member-level read and write work. The value-level pair throws
 * UnsupportedOperationException, so an enum cannot go through the single-value methods that
 * ListParser uses for list elements.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

public class EnumParser extends AbstractParser<Enum> {
	@Override
	protected ParserType getParserType() {
		return ParserType.ENUM;
	}

	@Override
	public Enum read(DataInput dataInput, MarshallerBuffer buffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
		throw new UnsupportedOperationException("read enum is not supported");
	}

	@Override
	public void read(byte memberId, Class type, Object object, DataInput dataInput, ClassWrapper wrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
		int ordinal = dataInput.readInt();
		try {
			// The ordinal indexes the declared constants, so reordering an enum changes what
			// stored data decodes to: for an enum {A, B, C}, C is written as 2 and 2 reads back as
			// C.
			Enum enumValue = (Enum) type.getEnumConstants()[ordinal];
			wrapper.setValueObject(memberId, enumValue, object);

			dataInput.readByte();

			if(buffer != null) {
				buffer.checkPoint();
				buffer.levelUp();
			}
		} catch (NullPointerException e) {
			logger.log(Level.SEVERE, "type=" + type + " object=" + object + " ordinal=" + ordinal);
			throw e;
		} catch (ArrayIndexOutOfBoundsException e){
			logger.log(Level.SEVERE,"type=" + type + " object=" + object + " ordinal=" + ordinal);
			throw e;
		}
	}

	@Override
	public void write(Enum value, DataOutput dataOutput) throws IOException, InvocationTargetException, IllegalAccessException {
		throw new UnsupportedOperationException("write enum is not supported");
	}

	@Override
	public void write(byte memberId, Class type, Object object, DataOutput dataOutput, ClassWrapper wrapper) throws InvocationTargetException, IllegalAccessException, IOException {
		Enum value = (Enum) wrapper.getValueObject(memberId, object);
		if (value != null) {
			dataOutput.writeByte(5);
			dataOutput.writeByte(memberId);

			// Written here directly, because write(Enum, DataOutput) throws.
			dataOutput.writeByte(ParserType.ENUM.ordinal());

			dataOutput.writeInt(value.ordinal());

			dataOutput.writeByte(6);
		}
	}
	
}
