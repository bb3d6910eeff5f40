/*
 * Being a RuntimeException, it needs no throws clause and passes up through callers unless one
 * catches it.
 */
package com.obvovia.serialize;

/**
 * Unchecked, thrown when the stream holds data a parser cannot accept.
 */
public class IllegalDataException extends RuntimeException {

    public IllegalDataException(String message) {
        super(message);
    }
}
