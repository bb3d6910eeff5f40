/*
 * Maps random, nonzero long ids to instances in one static HashMap so that an object can later be
 * looked up by id alone. Zero marks an instance that has not been registered.
 */
package com.vk.sdk;

import java.util.HashMap;
import java.util.Random;

public class VKObject {
    private static final HashMap<Long, VKObject> sRegisteredObjects = new HashMap<Long, VKObject>();

    public static VKObject getRegisteredObject(long id) {
        // Returns null for an id that was never registered.
        return sRegisteredObjects.get(id);
    }

    private long mRegisteredObjectId;

    public VKObject () {
        mRegisteredObjectId = 0;
    }

    public long registerObject() {
        long id;
        Random generator = new Random();
        // Draws until the id is nonzero and unused, so zero always means "unregistered". Calling
        // this method again adds a second entry and leaves the old one in the map.
        do {
            id = generator.nextLong();
        } while (sRegisteredObjects.containsKey(id) || id == 0);

        sRegisteredObjects.put(id, this);
        mRegisteredObjectId = id;
        return id;
    }
}
