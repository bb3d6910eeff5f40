/*
 * Serializes List members whose elements share one type, which is resolved to an element parser
 * through ParserManager from the type argument. A list is written as the byte 5, the member id,
 * the LIST type byte, an int size, each element as its parser's type byte plus payload, and the
 * end byte 6. It can be read straight from the stream. With a MarshallerBuffer, progress is
 * recorded on the current level so that a partly read list continues from the element after the
 * last one added.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.IllegalDataException;
import com.obvovia.serialize.ParserManager;
import com.obvovia.serialize.buffer.MarshallerBuffer;
import com.obvovia.serialize.buffer.MarshallerLevel;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ListParser extends AbstractParser<List> {
	/**
	 * Supplies the element parser in both directions; it is looked up again on every read and
	 * write.
	 */
	private ParserManager parserManager;

	public ListParser(ParserManager parserManager) {
		this.parserManager = parserManager;
	}

	@Override
	protected ParserType getParserType() {
		return ParserType.LIST;
	}

	@Override
	public List read(DataInput dataInput, MarshallerBuffer buffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
		throw new UnsupportedOperationException("read List is not supported");
	}

	@Override
	public void read(byte memberId, Class type, Object object, DataInput dataInput, ClassWrapper wrapper, MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException, InstantiationException {
		int size;
		int startIndex = 0;
		MarshallerLevel currentLevel = null;

		if(buffer == null) {
			size = dataInput.readInt();
		} else {
			//проверяем, являемся ли мы частью "недочитанного" объекта,
			//чтобы понять сколько раз еще нам надо пройтись по нему
			currentLevel = buffer.getCurrentLevel();
			// A level already marked as started holds the size and progress, so the size int is
			// not read again; for example, size 5 with 2 added resumes at index 2 and reads the
			// remaining 3 elements.
			if(currentLevel.isReadStartEntity()) {
				startIndex = currentLevel.getListAddedSize();
				size = currentLevel.getListSize();
			} else {
				//первый раз проходимся по бъекту
				size = dataInput.readInt();
				currentLevel.setReadStartEntity(true);
				currentLevel.setListSize(size);

				buffer.checkPoint();
			}
		}

		// This applies to both a freshly read size and a stored size.
		if (size < 0) {
			throw new IllegalDataException(String.format("ListParser: list size is %d", Integer.valueOf(size)));
		}

		// An existing list on the object is reused and appended to, so a resumed read keeps
		// filling the same instance; a newly created one is also recorded on the level.
		List<Object> list = (List<Object>) wrapper.getValueObject(memberId, object);
		if(list == null) {
			list = new ArrayList<Object>();
			wrapper.setValueObject(memberId, list, object);

			if(currentLevel != null) {
				currentLevel.setObject(list);
			}
		}

		AbstractParser<?> listParser = parserManager.getParser(type);
		for (int i = startIndex; i < size; i++) {
			if(buffer != null) {
				// Each element gets its own child level, with member id 0 and the list as its
				// object, which is closed by levelUp once the element is read.
				buffer.levelDown(listParser, (byte) 0, null, list, null);
			}

			//пропускаем байт типа элемента
			dataInput.readByte();

			// Elements go through the value-level read, so an element type whose value-level read
			// throws, such as EnumParser or ListParser, cannot be used here.
			Object item = listParser.read(dataInput, buffer);
			if(buffer != null) {
				buffer.levelUp();
			}
			
			list.add(item);

			if(currentLevel != null) {
				// Stores the number of elements added so far as progress.
				currentLevel.setListAddedSize(i + 1);
				buffer.checkPoint();
			}
		}

		// When the level's isReadEndEntity flag is set, the end byte is not consumed here.
		if (currentLevel == null || !currentLevel.isReadEndEntity()) {
			byte endByte = dataInput.readByte();

			//в конце идет точно MEMBER_END, если не встретили, значит где-то что-то не так
			if (endByte != 6) {
				throw new IllegalDataException(
						String.format("ListParser: Command.MEMBER_END is %b", Byte.valueOf(endByte)));
			}
		}

		if(buffer != null) {
			buffer.checkPoint();
			buffer.levelUp();
		}
	}

	@Override
	public void write(List collection, DataOutput dataOutput) throws IOException, InvocationTargetException, IllegalAccessException {
		throw new UnsupportedOperationException("write List is not supported");
	}

	@Override
	public void write(byte memberId, Class type, Object object, DataOutput dataOutput, ClassWrapper wrapper) throws InvocationTargetException, IllegalAccessException, IOException {
		List collection = (List) wrapper.getValueObject(memberId, object);
		if (collection != null) {
			dataOutput.writeByte(5);
			dataOutput.writeByte(memberId);

			dataOutput.writeByte(ParserType.LIST.ordinal());

			int collectionSize = collection.size();
			// For example, [1, 2] of Integer writes 5, the id, LIST, size 2, then INTEGER 1,
			// INTEGER 2, then 6.
			dataOutput.writeInt(collectionSize);

			AbstractParser<?> tParser = parserManager.getParser(type);

			Object value;
			for (int i = 0; i < collectionSize; i++) {
				value = collection.get(i);

				// Nulls are rejected because the value writers above emit nothing for null, which
				// would leave fewer elements in the stream than the size just written.
				if (value == null) {
					throw new NullPointerException("Can't write null object!!! Type=" + type);
				}

				((AbstractParser<Object>) tParser).write(value, dataOutput);
			}

			dataOutput.writeByte(6);
		}
	}
}
