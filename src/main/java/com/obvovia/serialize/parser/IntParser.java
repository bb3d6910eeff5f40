/*
 * Reads and writes primitive int members through getValueInt and setValueInt. Each value is framed
 * as the byte 5, the member id, the INT type byte, four int bytes (high byte first, as DataOutput
 * writes them) and the end byte 6. For example, member 3 holding 7 becomes 5, 3, INT, 0, 0, 0, 7,
 * 6.
 */
package com.obvovia.serialize.parser;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.buffer.MarshallerBuffer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class IntParser extends AbstractParser<Integer> {
	  @Override
	  protected ParserType getParserType() {
	    return ParserType.INT;
	  }

	  @Override
	  public Integer read(DataInput dataInput, MarshallerBuffer buffer)
	      throws IOException, InstantiationException, IllegalAccessException, InvocationTargetException {
	    return dataInput.readInt();
	  }

	  @Override
	  public void read(byte memberId, Class type, Object object, DataInput dataInput, ClassWrapper wrapper,
	      MarshallerBuffer buffer) throws IOException, InvocationTargetException, IllegalAccessException {
	    int intValue = dataInput.readInt();
	    wrapper.setValueInt(memberId, intValue, object);
	    
	    // Consumes the end byte written after the value, without checking it.
	    dataInput.readByte();

	    // With a buffer present, the position after this member is checkpointed before the buffer
	    // steps back up a level.
	    if(buffer != null) {
	      buffer.checkPoint();
	      buffer.levelUp();
	    }
	  }

	  @Override
	  public void write(byte memberId, Class type, Object object, DataOutput dataOutput, ClassWrapper wrapper)
	      throws InvocationTargetException, IllegalAccessException, IOException {
	    // A primitive has no null case, so the frame is always written, even for 0.
	    int value = wrapper.getValueInt(memberId, object);

	    dataOutput.writeByte(5);
	    dataOutput.writeByte(memberId);

	    write(value, dataOutput);

	    dataOutput.writeByte(6);
	  }

	  @Override
	  public void write(Integer value, DataOutput dataOutput)
	      throws IOException, InvocationTargetException, IllegalAccessException {
	    // This is never null when reached from the member writer, because the int is autoboxed; a
	    // direct call with null writes nothing.
	    if (value != null) {
	      dataOutput.writeByte(ParserType.INT.ordinal());
	      dataOutput.writeInt(value);
	    }
	  }
	}
