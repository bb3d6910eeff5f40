/*
 * Unchecked failure during parser or wrapper setup; ParserManager.createClassWrapper logs it and
 * falls back to the default wrapper factory.
 */
package com.obvovia.serialize;

public class ParserInitializeException extends RuntimeException{
    public ParserInitializeException(String s) {
        super(s);
    }

    public ParserInitializeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParserInitializeException(Throwable cause) {
        super(cause);
    }
}
