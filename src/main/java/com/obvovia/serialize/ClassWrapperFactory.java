/*
 * Abstract factory that builds a ClassWrapper for a class from the field holders that describe its
 * members.
 */
package com.obvovia.serialize;

import java.util.Collection;

public abstract class ClassWrapperFactory {
    public abstract <T> ClassWrapper<T> create(Class<T> classType, Collection<FieldHolder> tFieldManagers) throws NoSuchMethodException, ParserInitializeException;
}
