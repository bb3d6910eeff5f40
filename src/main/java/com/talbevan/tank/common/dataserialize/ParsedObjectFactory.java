/*
 * Abstract source of instances for CachedClassWrapper, with a reset hook called by resetCache.
 */
package com.talbevan.tank.common.dataserialize;

public abstract class ParsedObjectFactory<T> {
    public abstract T create();
    public abstract void reset();
}
