/*
 * Chooses per class between a factory-backed wrapper and the default one, depending on whether a
 * ParsedObjectFactory was registered for that class. register records factories in a map for
 * lookup and a list for resets. resetCache calls reset on each listed factory in turn.
 */
package com.talbevan.tank.common.dataserialize;

import com.obvovia.serialize.ClassWrapper;
import com.obvovia.serialize.ClassWrapperFactory;
import com.obvovia.serialize.DefaultClassWrapper;
import com.obvovia.serialize.FieldHolder;
import com.obvovia.serialize.ParserInitializeException;
import com.obvovia.serialize.ParserManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedClassWrapperFactory extends ClassWrapperFactory {
    private Map<Class, ParsedObjectFactory> factories;
    private List<ParsedObjectFactory> allFactories;
    private ParserManager parserManager;

    public CachedClassWrapperFactory(ParserManager parserManager) {
        this.factories = new HashMap<Class, ParsedObjectFactory>();
        this.allFactories = new ArrayList<ParsedObjectFactory>();
        this.parserManager = parserManager;
    }

    @Override
    public <T> ClassWrapper<T> create(Class<T> clazz, Collection<FieldHolder> descriptors) throws NoSuchMethodException, ParserInitializeException {
        // Lookup is by exact Class key, so a factory registered for a superclass does not apply to
        // subclasses; wrappers made earlier keep the choice made at that time.
        ParsedObjectFactory factory = factories.get(clazz);
        if (factory != null) {
            return new CachedClassWrapper<T>(clazz, descriptors, parserManager, factory);
        } else {
            return new DefaultClassWrapper<T>(clazz, descriptors, parserManager);
        }
    }

    public void register(Class clazz, ParsedObjectFactory factory) {
        // Replacing a class's factory drops the old one from the reset list, so resetCache no
        // longer resets it.
        ParsedObjectFactory previous = factories.put(clazz, factory);
        if (previous != null) {
            allFactories.remove(previous);
        }
        allFactories.add(factory);
    }

    public void resetCache() {
        for (int i = 0, size = allFactories.size(); i < size; i++) {
            allFactories.get(i).reset();
        }
    }
}
