/*
 * Backs ParsedObjectFactory with a ListCache: create takes an object from the cache, and reset
 * forwards to the cache's reset.
 */
package com.talbevan.tank.common.dataserialize;

import com.talbevan.tank.common.util.ListCache;

public class RecycledParsedObjectFactory<T> extends ParsedObjectFactory<T> {
    private ListCache<T> cache;

    public RecycledParsedObjectFactory(ListCache<T> cache) {
        this.cache = cache;
    }

    @Override
    public T create() {
        return cache.get();
    }

    @Override
    public void reset() {
        cache.reset();
    }
}
