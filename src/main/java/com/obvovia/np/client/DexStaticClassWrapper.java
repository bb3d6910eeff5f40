/*
 * Static counterparts of the wrapper accessors, none of which reads its arguments. create and
 * every reference-typed getter return null, getValueBool returns false, the numeric primitive
 * getters return zero, and every setter is empty. Besides the primitive and Object pairs, it has
 * accessors for String, List, Enum and the boxed Integer, Byte, Float, Long and Boolean types.
 */
package com.obvovia.np.client;

import java.util.List;

/**
 * Класс для дефолтной реализации
 */
public class DexStaticClassWrapper {

    public static Object create(){
        return null;
    }
    public static boolean getValueBool(byte mid, Object o) {
        return false;
    }

    public static byte getValueB(byte mid, Object o) {
        return 0;
    }
    
    public static int getValueInt(byte mid, Object o) {
        return 0;
    }

    public static float getValueF(byte mid, Object o) {
        return 0;
    }

    public static long getValueL(byte mid, Object o) {
        return 0;
    }

    /**
     * Returns null rather than an empty string, so a caller must handle null.
     */
    public static String getValueString(byte mid, Object o) {
        return null;
    }

    public static Object getValueObject(byte mid, Object o) {
        return null;
    }

    public static void setValueBool(byte mid, boolean value, Object o) {

    }

    public static void setValueB(byte mid, byte value, Object o) {

    }

    public static void setValueInt(byte mid, int value, Object o) {

    }

    public static void setValueF(byte mid, float value, Object o) {

    }

    public static void setValueL(byte mid, long value, Object o) {

    }

    public static void setValueString(byte mid, String value, Object o) {

    }

    public static void setValueObject(byte mid, Object value, Object o) {

    }

    /**
     * The List, Enum and boxed accessors below follow the same one-line pattern: getters return
     * null and setters discard the value.
     */
    public static List<?> getValueList(byte mid, Object o) { return null; }

    public static void setValueList(byte mid, List<?> value, Object o) { }

    public static Enum<?> getValueEnum(byte mid, Object o) { return null; }

    public static void setValueEnum(byte mid, Enum<?> value, Object o) {  }

    public static Integer getValueInteger(byte mid, Object o) { return null; }

    public static void setValueInteger(byte mid, Integer value, Object o) { }

    public static Byte getValueByte(byte mid, Object o) { return null; }

    public static void setValueByte(byte mid, Byte value, Object o) { }

    public static Float getValueFloat(byte mid, Object o) { return null; }

    public static void setValueFloat(byte mid, Float value, Object o) { }

    public static Long getValueLong(byte mid, Object o) { return null; }

    public static void setValueLong(byte mid, Long value, Object o) { }

    public static Boolean getValueBoolean(byte mid, Object o) { return null; }

    public static void setValueBoolean(byte mid, Boolean value, Object o) { }
}
