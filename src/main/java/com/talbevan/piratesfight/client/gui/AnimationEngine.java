/*
 * Keeps a registry of animated objects and passes each update's elapsed time to every registered
 * object's tact.
 */
package com.talbevan.piratesfight.client.gui;

import java.util.concurrent.CopyOnWriteArrayList;

public class AnimationEngine {

    /**
     * Iteration uses a snapshot, so objects can register or unregister during update.
     */
    public CopyOnWriteArrayList<Animated> list = new CopyOnWriteArrayList<Animated>();

    public void addAnimatedObject(Animated animatedObj) {
        list.add(animatedObj);
    }

    public void removeAnimatedObject(Animated animatedObj) {
        list.remove(animatedObj);
    }

    public void update(long dt) {
        for (Animated object : list) {
            object.tact(dt);
        }
    }
}
