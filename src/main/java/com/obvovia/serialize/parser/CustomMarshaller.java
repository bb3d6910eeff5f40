/*
 * Adapts a subclass's readObject and writeObject hooks for one @Entity class to the common parser
 * contract. The constructor stores the class and runs initialize at once, which caches the
 * annotation's id for getClazzId. A member is written as the byte 5, the member id, the CUSTOM
 * type byte, the hook's payload and the end byte 6. A member is read by calling the hook, storing
 * the result through the ClassWrapper and consuming the trailing byte.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.Entity;
import com.obvovia.serialize.ParserInitializeException;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public abstract class CustomMarshaller<T> extends AbstractParser<T> {
	  private Class<T> clazz;
	  private byte clazzId;

	  public CustomMarshaller(Class<T> aClass) {
	    // Must be set before initialize runs, because initialize reads the annotation from this
	    // class.
	    this.clazz = aClass;
	    initialize();
	  }

	  @Override
	  protected ParserType getParserType() {
	    return ParserType.CUSTOM;
	  }

	  public Class<T> getClazz() {
	    return clazz;
	  }

	  protected abstract T readObject(DataInput dataInput) throws IOException;

	  protected abstract void writeObject(DataOutput dataOutput, T object) throws IOException;

	  @Override
	  public byte getClazzId() {
	    return clazzId;
	  }

	  @Override
	  public void initialize() throws ParserInitializeException {
	    super.initialize();
	    // The class must carry @Entity: getAnnotation returns null otherwise, and reading the id
	    // then fails inside the constructor.
	    Entity entity = clazz.getAnnotation(Entity.class);
	    clazzId = entity.id();
	  }

	  @Override
	  public T read(DataInput dataInput, MarshallerBuffer buffer) throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
	    // Reads and discards one byte before handing the rest of the stream to the subclass hook.
	    dataInput.readByte();
	    return readObject(dataInput);
	  }

	  @Override
	  public void write(T o, DataOutput dataOutput) throws IOException, InvocationTargetException, IllegalAccessException {
	    if (o != null) {
	      // A null object writes nothing at all, not even this type byte.
	      dataOutput.writeByte(ParserType.CUSTOM.ordinal());
	      writeObject(dataOutput, o);
	    }
	  }

	  @Override
	  public void read(byte memberId, Class type, Object object, DataInput dataInput, ClassWrapper wrapper,
	      MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException, InstantiationException {
	    T value = readObject(dataInput);
	    wrapper.setValueObject(memberId, value, object);

	    dataInput.readByte();

	    if (buffer != null) {
	      buffer.checkPoint();
	      buffer.levelUp();
	    }
	  }

	  @Override
	  public void write(byte memberId, Class type, Object object, DataOutput dataOutput, ClassWrapper wrapper)
	      throws InvocationTargetException, IllegalAccessException, IOException {
	    Object value = wrapper.getValueObject(memberId, object);
	    if (value != null) {
	      // A null member writes no frame, so that member is simply absent from the stream.
	      dataOutput.writeByte(5);
	      dataOutput.writeByte(memberId);

	      write((T) value, dataOutput);

	      dataOutput.writeByte(6);
	    }

	  }
	}
