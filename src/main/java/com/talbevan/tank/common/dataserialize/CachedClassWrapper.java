/*
 * Class wrapper that takes new instances from a supplied ParsedObjectFactory rather than the
 * creation logic it inherits; everything else comes from DefaultClassWrapper.
 */
package com.talbevan.tank.common.dataserialize;

import com.obvovia.serialize.DefaultClassWrapper;
import com.obvovia.serialize.FieldHolder;
import com.obvovia.serialize.ParserInitializeException;
import com.obvovia.serialize.ParserManager;

import java.util.Collection;

public class CachedClassWrapper<T> extends DefaultClassWrapper<T> {
    private ParsedObjectFactory factory;


    public CachedClassWrapper(Class<T> clazz, Collection<FieldHolder> descriptors, ParserManager inst, ParsedObjectFactory factory) throws NoSuchMethodException, ParserInitializeException {
        super(clazz, descriptors, inst);
        this.factory = factory;
    }

    /**
     * Delegates each call to the factory, so the factory decides whether an instance is new or
     * reused.
     */
    @Override
    public Object create() {
        return factory.create();
    }
}
