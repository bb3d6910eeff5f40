package com.obvovia.serialize.parser;

import com.obvovia.serialize.ParserManager;

public class ParserFactory {

    /**
     * Frame markers; the same byte values must be used by writer and reader.
     */
    public static final int ENTITY_CHAR_START = 1;
    public static final int ENTITY_CHAR_END = 2;
    public static final int MEMBER_CHAR_START = 5;
    public static final int MEMBER_CHAR_END = 6;

    /**
     * Always returns null.
     */
    public AbstractParser create(Class clazz, ParserManager parserManager) {
        return null;
    }

    public static void main(String[] args) {
        System.out.println(int[][].class);
    }
}
