/*
 * Owns a fixed set of SoundStreams created up front and hands them out in index order; start and
 * release act on every stream.
 */
package com.talbevan.tank.client.sound.track;

public class SoundStreamPool {

    private int poolSize;
    private SoundStream[] streams;
    private int usedStreams;

    public SoundStreamPool(int poolSize, int streamType, boolean isSilent) {
        this.poolSize = poolSize;
        streams = new SoundStream[poolSize];
        for (int i = 0; i < poolSize; i++)
            streams[i] = new SoundStream(i, streamType, isSilent);
    }

    public synchronized SoundStream next() {
        // Streams are never given back, so once poolSize streams have been taken, every further
        // call throws.
        if (usedStreams >= poolSize)
            throw new RuntimeException("No streams are available. Used " + usedStreams + " of " + poolSize);
        return streams[usedStreams++];
    }

    public synchronized void release() {
        for (int i = 0; i < poolSize; i++) {
            streams[i].release();
        }
    }

    public synchronized void start() {
        for (int i = 0; i < poolSize; i++) {
            streams[i].start();
        }
    }
}
