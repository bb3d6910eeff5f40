/*
 * Builds DefaultClassWrapper instances and hands each one the ParserManager given at construction,
 * so the wrappers can prepare their member types with it.
 */
package com.obvovia.serialize;

import java.util.Collection;

public class DefaultClassWrapperFactory extends ClassWrapperFactory {
    private ParserManager parserManager;

    public DefaultClassWrapperFactory(ParserManager parserManager) {
        this.parserManager = parserManager;
    }

    @Override
    public <T> ClassWrapper<T> create(Class<T> classType, Collection<FieldHolder> tFieldManagers) throws NoSuchMethodException, ParserInitializeException {
        return new DefaultClassWrapper<>(classType, tFieldManagers, parserManager);
    }
}
