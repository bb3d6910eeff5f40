/*
 * Default ClassWrapper that ignores both the member id and the target object. create and the
 * object getter return null, the boolean getter returns false, the numeric getters return zero,
 * and every setter leaves the object unchanged.
 */
package com.obvovia.np.client;

import com.obvovia.serialize.ClassWrapper;

/**
 * Класс для дефолтной реализации
 */
public class DexClassWrapper<T> implements ClassWrapper<T> {
    /**
     * Returns null instead of a new instance, so a caller expecting a fresh T from create gets
     * nothing.
     */
    @Override
    public T create() {
        return null;
    }

    @Override
    public boolean getValueBool(byte mid, Object o) {
        return false;
    }

    @Override
    public byte getValueB(byte mid, Object o) {
        return 0;
    }

    @Override
    public short getValueShort(byte mid, Object o) {
        return 0;
    }

    @Override
    public int getValueInt(byte mid, Object o) {
        return 0;
    }

    @Override
    public float getValueF(byte mid, Object o) {
        return 0;
    }

    @Override
    public long getValueL(byte mid, Object o) {
        return 0;
    }

    @Override
    public Object getValueObject(byte mid, Object o) {
        return null;
    }

    /**
     * Setter bodies are empty, so the passed value is discarded and the target object is not
     * touched.
     */
    @Override
    public void setValueBool(byte mid, boolean value, Object o) {

    }

    @Override
    public void setValueB(byte mid, byte value, Object o) {

    }

    @Override
    public void setValueShort(byte mid, short value, Object o) {

    }

    @Override
    public void setValueInt(byte mid, int value, Object o) {

    }

    @Override
    public void setValueF(byte mid, float value, Object o) {

    }

    @Override
    public void setValueL(byte mid, long value, Object o) {

    }

    @Override
    public void setValueObject(byte mid, Object value, Object o) {

    }
}
