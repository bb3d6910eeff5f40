/*
 * A Transform with a time and a visibility flag, drawn from a static pool. Released points wait in
 * a pending list and rejoin the cache only in synchronize. synchronize does this only when no
 * thread holds the shared lock, so the cache is refilled only between locked trajectory updates.
 */
package com.talbevan.tank.client.physics;

import com.talbevan.tank.common.net.bean.game.trajectory.Transform;
import com.talbevan.tank.common.net.bean.game.trajectory.TransformNetwork;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

class TransformPoint extends com.talbevan.tank.common.net.bean.game.trajectory.Transform {
    private static LinkedList<TransformPoint> transformPointCache = new LinkedList<TransformPoint>();
    private static LinkedList<TransformPoint> transformPointRemoved = new LinkedList<TransformPoint>();
    private static ReentrantLock lockObject = new ReentrantLock();
    public float time;
    public boolean visible;

    public static ReentrantLock getLockObject() {
        return lockObject;
    }

    public static TransformPoint getPoint() {
        if (transformPointCache.size() > 0) {
            // Reuses a cached point when one exists; otherwise it allocates a new one.
            return transformPointCache.removeFirst();
        }
        return new TransformPoint();
    }

    public static void removePoint(TransformPoint spk) {
        if (spk != null) {
            transformPointRemoved.add(spk);
        }
    }

    public static void synchronize() {
        // isLocked reports a hold by any thread, including the caller; if the lock is held,
        // pending points stay for a later call.
        if (!lockObject.isLocked()) {
            lockObject.lock();
            transformPointCache.addAll(transformPointRemoved);
            transformPointRemoved.clear();
            lockObject.unlock();
        }
    }

    public TransformPoint set(float time, boolean visible, Transform transform) {
        this.time = time;
        this.visible = visible;
        super.set(transform);
        return this;
    }

    @Override
    public String toString() {
        return "TransformPoint{" +
                "transform=" + super.toString() +
                ", time=" + time +
                '}';
    }

    public TransformPoint set(float time, boolean visible, TransformNetwork transform) {
        this.time = time;
        this.visible = visible;
        super.set(transform);
        return this;
    }
}
