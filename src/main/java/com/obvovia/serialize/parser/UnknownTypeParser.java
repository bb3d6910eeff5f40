package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.Entity;
import com.obvovia.serialize.ParserManager;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Skips values of member ids the reading class does not declare; values are parsed to keep the
 * stream aligned, then discarded.
 */
public class UnknownTypeParser extends AbstractParser<Object> {

	/**
	 * Dummy target object; the wrapper below ignores every set, so values are read and dropped.
	 */
	private static final Object OBJECT = new Object();

	@Entity
	public static final class UnknownClass {

	}

	/**
	 * Wrapper whose setters do nothing, letting typed parsers consume bytes without storing
	 * anything.
	 */
	public static class UnknownClassWrapper implements ClassWrapper {
		@Override
		public Object create() {
			return null;
		}

		@Override
		public Object getValueObject(byte id, Object over) {
			return null;
		}

		@Override
		public int getValueInt(byte id, Object over) {
			return 0;
		}

		@Override
		public boolean getValueBool(byte id, Object over) {
			return false;
		}

		@Override
		public byte getValueB(byte id, Object over) {
			return 0;
		}

		@Override
		public long getValueL(byte id, Object over) {
			return 0L;
		}

		@Override
		public float getValueF(byte id, Object over) {
			return 0;
		}

		/**
		 * Never needed while skipping, since skipping only calls setters.
		 */
		@Override
		public short getValueShort(byte id, Object over) {
			throw new UnsupportedOperationException("Operation isn't supported yet.");
		}

		@Override
		public void setValueObject(byte id, Object value, Object over) {
		}

		@Override
		public void setValueInt(byte id, int value, Object over) {
		}

		@Override
		public void setValueBool(byte id, boolean value, Object over) {
		}

		@Override
		public void setValueB(byte id, byte value, Object over) {
		}

		@Override
		public void setValueL(byte id, long value, Object over) {
		}

		@Override
		public void setValueF(byte id, float value, Object over) {
		}

		@Override
		public void setValueShort(byte id, short value, Object over) {
		}
	}

	private static final ClassWrapper CLASS_WRAPPER = new UnknownClassWrapper();

	private ParserManager parserManager;

	public UnknownTypeParser(ParserManager parserManager) {
		this.parserManager = parserManager;
	}

	@Override
	protected ParserType getParserType() {
		return ParserType.UNKNOWN;
	}

	/**
	 * Reads the type byte, checks its range, and lets that type's parser consume the value; always
	 * returns null.
	 */
	@Override
	public Object read(DataInput is, MarshallerBuffer buffer) throws IOException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		int readByte = is.readByte();
		if (readByte < 0 || readByte >= ParserType.values().length) {
			throw new IOException("Unknown parser type: " + readByte);
		}
		ParserType pt = ParserType.valueOf(readByte);
		// Types with no registered class, such as OBJECT, fall back to the entity parser found via
		// its null class.
		AbstractParser parser = parserManager.getParser(pt.getClazz());
		if (parser != null) {
            parser.read((byte)0, Object.class, OBJECT, is, CLASS_WRAPPER, buffer);
        } else {
            parserManager.getParser(ParserType.OBJECT.getClazz()).read(is, buffer);
        }
        return null;
    }

	@Override
	public void write(Object object, DataOutput os) throws IOException, InvocationTargetException,
			IllegalAccessException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(byte fieldId, Class fieldClazz, Object object, DataOutput os, ClassWrapper classWrapper)
			throws InvocationTargetException, IllegalAccessException, IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void read(byte fieldId, Class fieldClazz, Object object, DataInput is, ClassWrapper classWrapper,
			MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException,
			InstantiationException {
	}

}
