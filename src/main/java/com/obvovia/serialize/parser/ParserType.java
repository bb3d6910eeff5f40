package com.obvovia.serialize.parser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordinals are written to the stream as type bytes, so reordering or inserting constants breaks
 * existing data; add new ones at the end.
 */
public enum ParserType {
    UNKNOWN(true, UnknownTypeParser.UnknownClass.class),
    BOOLEAN(true, boolean.class),
    BOOLEAN_OBJ(true, Boolean.class),
    BYTE(true, byte.class),
    BYTE_OBJ(true, Byte.class),
    INT(true, int.class),
    INTEGER(true, Integer.class),
    FLOAT(true, float.class),
    FLOAT_OBJ(true, Float.class),
    LONG(true, long.class),
    LONG_OBJ(true, Long.class),
    STRING(true, String.class),
    ENUM(false, Enum.class),
    LIST(true, List.class),
    /**
     * Types with a null class are looked up by other means, not through getClazz.
     */
    OBJECT(false, null),
    BIG_DECIMAL(true, BigDecimal.class),
    ARRAY(false, null),
    CUSTOM(false, null),
    SHORT(true, short.class),
    ;

    private boolean createByDefault;
    private Class clazz;

    ParserType(boolean createByDefault, Class clazz) {
        this.createByDefault = createByDefault;
        this.clazz = clazz;
    }

    public static List<ParserType> getCreatesByDefault(boolean createByDefault) {
        ArrayList<ParserType> res = new ArrayList<ParserType>();
        for (ParserType parserType : values()) {
            if (parserType.createByDefault == createByDefault) {
                res.add(parserType);
            }
        }
        return res;
    }

    public Class getClazz() {
        return clazz;
    }

    public boolean isCreateByDefault() {
        return createByDefault;
    }

    /**
     * Index by ordinal; out-of-range ids throw ArrayIndexOutOfBoundsException, so callers check
     * the range first.
     */
    public static ParserType valueOf(int id) {
        return values()[id];
    }

}
