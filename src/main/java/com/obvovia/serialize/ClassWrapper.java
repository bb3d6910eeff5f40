/*
 * Gives typed read and write access to an object's members by a one-byte member id, and creates
 * new instances. Each getter and setter has a variant for byte, boolean, float, int, long, short
 * and Object. The target object is passed on each call, not held by the wrapper.
 */
package com.obvovia.serialize;

public interface ClassWrapper<T> {
    T create();

    byte getValueB(byte id, Object object);

    boolean getValueBool(byte id, Object object);

    float getValueF(byte id, Object object);

    int getValueInt(byte id, Object object);

    long getValueL(byte id, Object object);

    Object getValueObject(byte id, Object object);

    short getValueShort(byte id, Object object);

    void setValueB(byte id, byte value, Object object);

    void setValueBool(byte id, boolean value, Object object);

    void setValueF(byte id, float value, Object object);

    void setValueInt(byte id, int value, Object object);

    void setValueL(byte id, long value, Object object);

    void setValueObject(byte id, Object value, Object object);

    void setValueShort(byte id, short value, Object object);
}
