package com.obvovia.serialize;

/**
 * Reads and writes an entity's members by one-byte member id through typed getters and setters.
 * create returns a new instance.
 */
public interface ClassWrapper<T> {
    T create();

    byte getValueB(byte b, Object object);

    boolean getValueBool(byte b, Object object);

    float getValueF(byte b, Object object);

    int getValueInt(byte b, Object object);

    long getValueL(byte b, Object object);

    Object getValueObject(byte b, Object object);

    short getValueShort(byte b, Object object);

    void setValueB(byte b, byte b2, Object object);

    void setValueBool(byte b, boolean z, Object object);

    void setValueF(byte b, float f, Object object);

    void setValueInt(byte b, int i, Object object);

    void setValueL(byte b, long j, Object object);

    void setValueObject(byte b, Object object, Object object2);

    void setValueShort(byte b, short value, Object object);
}
