/*
 * Stores the class given to its constructor and nothing else.
 */
package com.obvovia.serialize;

public class Serializer <T>{

    private Class<T> aClass;

    public Serializer(Class<T> aClass) {
        this.aClass = aClass;
    }
}
