/*
 * Handles boxed Integer members. The payload is the same four int bytes as IntParser's, but it is
 * tagged with the INTEGER type byte, and a null field is skipped rather than written.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class IntegerParser extends AbstractParser<Integer> {
	  @Override
	  protected ParserType getParserType() {
	    return ParserType.INTEGER;
	  }

	  @Override
	  public Integer read(DataInput dataInput, MarshallerBuffer buffer) throws IOException, InstantiationException,
	      IllegalAccessException, InvocationTargetException {
	    return dataInput.readInt();
	  }

	  @Override
	  public void read(byte memberId, Class type, Object object, DataInput dataInput, ClassWrapper wrapper,
	      MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
	    // The int is autoboxed and stored as an object, matching the boxed field that the writer
	    // reads through getValueObject.
	    wrapper.setValueObject(memberId, dataInput.readInt(), object);
	    
	    dataInput.readByte();

	    if(buffer != null) {
	      buffer.checkPoint();
	      buffer.levelUp();
	    }
	  }

	  @Override
	  public void write(byte memberId, Class type, Object object, DataOutput dataOutput, ClassWrapper classWrapper)
	      throws InvocationTargetException, IllegalAccessException, IOException {
	    Integer value = (Integer) classWrapper.getValueObject(memberId, object);
	    // A null field writes no frame, so the member is absent from the stream.
	    if (value != null) {
	      dataOutput.writeByte(5);
	      dataOutput.writeByte(memberId);

	      write(value, dataOutput);

	      dataOutput.writeByte(6);
	    }
	  }

	  @Override
	  public void write(Integer value, DataOutput dataOutput)
	      throws IOException, InvocationTargetException, IllegalAccessException {
	    if (value != null) {
	      // The type byte is the ParserType ordinal, so reordering the ParserType constants
	      // changes the bytes written.
	      dataOutput.writeByte(ParserType.INTEGER.ordinal());
	      dataOutput.writeInt(value);
	    }
	  }
	}
