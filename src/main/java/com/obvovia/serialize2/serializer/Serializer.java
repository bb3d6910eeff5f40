/*
 * Abstract contract pairing a binary write of a value with its read.
 */
package com.obvovia.serialize2.serializer;

import java.io.DataInput;
import java.io.DataOutput;

public abstract class Serializer<T>{

	public abstract void write(DataOutput out, T data);

	public abstract T read(DataInput in);
}
