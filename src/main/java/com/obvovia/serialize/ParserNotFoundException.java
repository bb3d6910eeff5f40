/*
 * Unchecked; ParserManager throws it when no parser matches a class or id.
 */
package com.obvovia.serialize;

public class ParserNotFoundException extends RuntimeException {

    public ParserNotFoundException(String message) {
        super(message);
    }
}
