/*
 * Plays game sounds through an Android SoundPool that is filled on a background thread. initSounds
 * counts every file of every Sound from the SoundList and starts InitWaitTask. That task creates
 * the pool, queues each load and blocks on a semaphore until all loads have reported back; only
 * then is active set, and play begins returning stream IDs. A read-write lock guards the pool:
 * play takes the read side, while initSounds, stop and the end of loading take the write side.
 * stop marks the player released, interrupts loading and frees the pool, so the player cannot
 * become active after it.
 */
package com.talbevan.tank.client.sound;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.piratesfight.client.sound.SoundPlayer;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implementation of sound player that uses {@link SoundPool}.
 */
public class TankSoundPool implements SoundPlayer {
    public static final int DEFAULT_PRIORITY = 0;
    private SoundList soundList;
    private boolean soundEnabled;
    private float masterVolume = 1.0f;
    private SoundPool pool;
    private boolean released;
    private volatile boolean active;
    private Thread initThread;
    /**
     * Keyed by relative sound file path and filled by the loading thread; play uses it to find the
     * pool's sound ID.
     */
    private Map<String, SoundDescriptor> soundByFileName = new HashMap<String, SoundDescriptor>();
    /**
     * Used only to name the file in the load-failure log; Hashtable is synchronized, so the load
     * callback can read it while the loader writes.
     */
    private Map<Integer, String> fileNameBySoundId = new Hashtable<Integer, String>();
    private int maxStreams;
    private ReadWriteLock mainLock = new ReentrantReadWriteLock();
    /**
     * Compared against the caller's volume before master scaling; requests at or below it are not
     * played.
     */
    private float minVolume;
    private Semaphore semaphore;

    public TankSoundPool(SoundList soundList, int maxStreams, float minVolume) {
        this.soundList = soundList;
        this.maxStreams = maxStreams;
        this.minVolume = minVolume;
    }

    private float amplify(float volume) {
        // Example: a master volume of 0.5 and a volume of 0.8 give 0.4 for each channel.
        return masterVolume * volume;
    }

    @Override
    public void ambience(Sound sound, float time) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getVolume() {
        return masterVolume;
    }

    @Override
    public void initSounds(Activity context) {
        try {
            mainLock.writeLock().lock();

            // Makes the device's hardware volume keys adjust the music stream the pool plays on.
            context.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            List<Sound> sounds = soundList.getAllSounds();

            int soundCount = 0;
            // This counts files, not sounds: two sounds with three and two files give 5, the
            // number of completions the loader waits for.
            for (Sound sound : sounds) {
                soundCount += sound.getSoundFiles().length;
            }

            String rootPath = FileUtils.createExternalDir(context, "resources").toString();

            // Loading runs on its own thread, so initSounds returns at once and play stays silent
            // until active is set.
            Thread waitThread = new Thread(new InitWaitTask(soundCount, sounds, rootPath),
                    "Tank_audio_init_wait_Thread");
            waitThread.start();

            initThread = waitThread;
        } catch (Throwable e) {
            // Failures are logged and swallowed, and the player then stays inactive.
            Logger.error("Sound init", e, false);
        } finally {
            mainLock.writeLock().unlock();
        }
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void stop(int streamID) {
    }

    @Override
    public int play(Sound sound, float volume) {
        return play(sound, volume, false);
    }

    @Override
    public void setSound(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    @Override
    public void setVolume(int streamID, float volume) {
    }

    @Override
    public void setVolume(float volume) {
        this.masterVolume = volume;
    }

    @Override
    public void stop() {
        try {
            mainLock.writeLock().lock();

            // Because released is set under the write lock, a loader that finishes later sees it
            // and leaves active false.
            released = true;
            active = false;
            if (initThread != null) {
                // The interrupt breaks the loader's semaphore wait, and InitWaitTask returns
                // without activating.
                initThread.interrupt();
            }
            if (pool != null) {
                pool.release();
            }
        } finally {
            mainLock.writeLock().unlock();
        }
    }

    @Override
    public int play(Sound sound, float volume, boolean stop) {
        return play(sound, volume, stop, 1f);
    }

    @Override
    public int play(Sound sound, float volume, boolean stop, float rate) {
        return play(sound, volume, stop, rate, DEFAULT_PRIORITY);
    }

    @Override
    public int play(Sound sound, float volume, boolean stop, float rate, int priority) {
        // This is an unlocked check of the volatile flag: requests made before loading ends, or
        // while sound is off, get 0.
        if (!active || !soundEnabled) {
            return 0;
        }
        try {
            mainLock.readLock().lock();
            // Lookup uses the sound's getSoundFile path; a path that was never loaded finds no
            // descriptor, and the result is 0.
            SoundDescriptor soundDescriptor = soundByFileName.get(sound.getSoundFile());
            if (soundDescriptor != null) {
                float amplifiedVolume = amplify(volume);
                // The raw volume, not the amplified one, is compared with minVolume.
                if (volume > minVolume) {
                    // SoundPool arguments are left and right volume, priority 1, loop 0 (play
                    // once) and rate; the pool's stream ID is returned.
                    return pool.play(soundDescriptor.getSoundId(), amplifiedVolume, amplifiedVolume,
                            1, 0, rate);
                }
            }
        } finally {
            mainLock.readLock().unlock();
        }
        return 0;
    }

    /**
     * Pairs a pool sound ID with a duration; the loader always stores 0 as the duration.
     */
    private static class SoundDescriptor {
        private int soundId;
        private long duration;

        public SoundDescriptor(int soundId, long duration) {
            this.soundId = soundId;
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }

        public int getSoundId() {
            return soundId;
        }
    }

    private class InitWaitTask implements Runnable {
        private int soundCount;
        private List<Sound> sounds;
        private String rootPath;

        private InitWaitTask(int soundCount, List<Sound> sounds, String rootPath) {
            this.soundCount = soundCount;
            this.sounds = sounds;
            this.rootPath = rootPath;
        }

        @Override
        public void run() {
            try {
                semaphore = new Semaphore(soundCount);
                // Draining leaves zero permits, so the acquire below blocks until completions have
                // released soundCount of them.
                semaphore.drainPermits();
                // maxStreams caps simultaneous playback; 0 is the default source quality.
                pool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
                pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int id, int status) {
                        // A nonzero status means the load failed, but the permit is still released
                        // so the wait can finish.
                        if (status != 0) {
                            Logger.trace("can't load " + fileNameBySoundId.get(id)
                                    + ": status = " + status);
                        }
                        semaphore.release();
                    }
                });
                for (Sound sound : sounds) {
                    for (String soundFile : sound.getSoundFiles()) {
                        // Paths are appended straight onto the resources directory, so each needs
                        // its own leading separator.
                        String fileName = rootPath + soundFile;
                        Integer soundId = pool.load(fileName, 1);
                        // load returns 0 when it cannot start; such a file is counted here
                        // directly so the total still reaches soundCount.
                        if (soundId != 0) {
                            fileNameBySoundId.put(soundId, soundFile);
                            soundByFileName.put(soundFile, new SoundDescriptor(soundId, 0));
                        } else {
                            semaphore.release();
                        }
                    }
                }
                // wait until every load attempt has reported back
                semaphore.acquire(soundCount);
                try {
                    mainLock.writeLock().lock();
                    // stop may have run during loading; checking released under the lock keeps a
                    // stopped player inactive.
                    if (!released) {
                        active = true;
                    }
                } finally {
                    mainLock.writeLock().unlock();
                }
            } catch (InterruptedException e) {
                // An interrupt from stop ends loading quietly and leaves active false.
                return;
            }
        }
    }
}
