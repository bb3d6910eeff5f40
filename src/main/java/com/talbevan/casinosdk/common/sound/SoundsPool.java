/*
 * Loads and plays short sound effects through one SoundPool per Context, with samples keyed by
 * resource id. The first playSound for a resource only starts loading it; onLoadComplete then
 * plays it. Later calls play the cached sample directly. Delayed plays run on a two-thread
 * scheduled executor. setSoundSwitch must be called before any play method, because each one reads
 * that static switch.
 */
package com.talbevan.casinosdk.common.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SoundsPool implements SoundPool.OnLoadCompleteListener {

    private static SoundsPool instance;
    private static SoundSwitch soundSwitch;
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);
    private Map<Integer, Sample> sounds = new HashMap<Integer, Sample>();
    private Context context;
    private SoundPool soundPool;

    public SoundsPool(Context context) {
        this.context = context;
        sounds = new HashMap<Integer, Sample>();
        // Allows up to six streams to play at once.
        soundPool = new SoundPool(6, 3, 0);
        soundPool.setOnLoadCompleteListener(this);
    }

    public static void initialize(Context context) {
        if (instance == null || instance.context != context) {
            if (instance != null) {
                // Releasing the old pool frees its loaded samples, and the new instance starts
                // with an empty map.
                instance.soundPool.release();
            }
            instance = new SoundsPool(context);
        }
    }

    public static SoundsPool get() {
        return instance;
    }

    public static void setSoundSwitch(SoundSwitch soundSwitch) {
        SoundsPool.soundSwitch = soundSwitch;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Maps SoundPool's sample id back to the Sample stored at request time, so the first
        // request plays with the loop count it asked for.
        play(findSample(sampleId));
    }

    public void playSoundDelay(final Integer resourceId, long delay) {
        // The switch is checked when the task is scheduled and again through playSound when it
        // runs.
        if (soundSwitch.isEnable()) {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    playSound(resourceId);
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    public void playSound(Integer resourceId) {
        if (soundSwitch.isEnable()) {
            playSound(resourceId, 0);
        }
    }

    public void playSound(Integer resourceId, int loop) {
        if (soundSwitch.isEnable()) {
            if (!sounds.containsKey(resourceId)) {
                // The loop count is fixed by the first call for a resource. Later calls reuse the
                // stored Sample and ignore their own loop argument.
                int sampleId = soundPool.load(context, resourceId, 1);
                sounds.put(resourceId, new Sample(sampleId, loop));
            } else {
                play(sounds.get(resourceId));
            }
        }
    }

    private void play(Sample sample) {
        // Plays at full volume on both channels, with priority 0 and normal rate. Only the newest
        // stream id is kept, so stop reaches just the latest play of that sample.
        sample.streamId = soundPool.play(sample.id, 1, 1, 0, sample.loop, 1);
    }

    public void stop(Integer resourceId) {
        Sample sample = sounds.get(resourceId);
        if (sample != null) {
            soundPool.stop(sample.streamId);
        }
    }

    private Sample findSample(int id) {
        for (Sample sample : sounds.values()) {
            if (sample.id == id) {
                return sample;
            }
        }
        return null;
    }

    private class Sample {
        private int id;
        private int loop;
        private int streamId;

        private Sample(int id, int loop) {
            this.id = id;
            this.loop = loop;
        }
    }
}
