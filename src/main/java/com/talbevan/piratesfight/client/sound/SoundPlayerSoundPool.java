/*
 * Plays Sound values through an Android SoundPool, loading each sample on its first play from the
 * external "resources" directory, and plays one ambience track through a looping MediaPlayer.
 * Looped effects are not looped by SoundPool. play starts one non-looping stream and records it in
 * loopedSoundsMap, and a background thread replays each entry every LOOP_TIME ms until stop(int)
 * removes it. initSounds must run before anything plays, since play returns 0 until it has set
 * loaded. stop() interrupts the replay thread, stops all streams and releases the pool and the
 * ambience player.
 */
package com.talbevan.piratesfight.client.sound;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.net.Uri;

import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class SoundPlayerSoundPool implements SoundPlayer {

    /**
     * Milliseconds between replays of a looped sound; each replay is a single non-looping stream.
     */
    public static final long LOOP_TIME = 7000;
    /**
     * Requests quieter than this, measured before the master volume is applied, are dropped and
     * play returns 0.
     */
    public static final float MIN_VOLUME = 0.1f;

    private Activity activity;

    private MediaPlayer mediaPlayerAmbience;

    private SoundPool soundPool;

    /**
     * Created in initSounds and filled lazily by play with the sample id of each Sound.
     */
    private Map<Sound, Integer> soundPoolMap;

    private boolean isSoundOn = true;

    /**
     * Gates play and ambience; volatile because it is read from the replay and loader threads.
     */
    private volatile boolean loaded = false;

    /**
     * Passed to the SoundPool constructor as its stream limit.
     */
    private int maxStreams = 8;

    /**
     * Concurrent because the replay thread iterates it while play and stop add and remove entries
     * from other threads.
     */
    private Map<Integer, SoundValues> loopedSoundsMap = new ConcurrentHashMap<>();

    // Keys handed out for loops whose sample is still loading; negative so they never match a stream id.
    private int pendingLoopKey = 0;

    private float ambienceVolume = 1;

    private float volume = 1;

    // Restarts every looped sound once LOOP_TIME has passed since it was last started
    protected Thread loopThread = new Thread(){
        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    // Polls every 50 ms. Example: a loop started at t=0 is replayed on the first
                    // pass after t=7000, and its startTime moves to that pass.
                    long now = System.currentTimeMillis();
                    for (Entry<Integer, SoundValues> e : loopedSoundsMap.entrySet()) {
                        if (e.getValue().startTime + LOOP_TIME < now) {
                            SoundValues v = e.getValue();
                            // Replayed with loop false so the replay does not add another map
                            // entry; the entry keeps its key but gets the new stream id, so
                            // setVolume and stop reach the newest stream.
                            int streamID = play(v.sample, v.volume, false, v.rate);
                            e.getValue().startTime = now;
                            e.getValue().streamID = streamID;
                            Logger.trace("LOOOOPING... " + v);
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The replay thread starts here, so it runs from construction until stop().
     */
    public SoundPlayerSoundPool(int maxStreams) {
        this.maxStreams = maxStreams;
        loopThread.start();
    }

    @Override
    public void ambience(final Sound sound, float volume) {
        // Ignored while sounds are off or before initSounds has run.
        if (isSoundOn && loaded) {
            // A previous player is stopped and released only if it is still playing.
            if (mediaPlayerAmbience != null && mediaPlayerAmbience.isPlaying()) {
                mediaPlayerAmbience.stop();
                mediaPlayerAmbience.release();
                mediaPlayerAmbience = null;
            }
            // MediaPlayer.create returns null on failure, in which case no ambience plays and the
            // stored ambience volume is left unchanged.
            mediaPlayerAmbience = MediaPlayer.create(this.activity.getApplicationContext(),
                    Uri.parse(FileUtils.createExternalDir(activity, "resources").toString() + sound.getSoundFile()));
            if (mediaPlayerAmbience != null) {
                ambienceVolume = volume;
                // Effective volume is master times ambience volume; ambienceVolume is kept so
                // setVolume(float) can rescale it later.
                mediaPlayerAmbience.setVolume(this.volume * volume, this.volume * volume);
                mediaPlayerAmbience.setLooping(true);
                mediaPlayerAmbience.start();
            }
        }
    }

    public float getVolume() {
        return volume;
    }

    /**
     * The activity is stored even when sounds are off, but the pool is then never created.
     */
    public synchronized void initSounds(Activity activity) {
        this.activity = activity;
        if (!isSoundOn) {
            return;
        }
        try {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 100);
            soundPoolMap = new HashMap<Sound, Integer>();
            soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    loaded = true;
                }
            });
            // Set immediately, not on a load event: no sample is loaded yet, because play loads
            // each one on demand.
            loaded = true;
        } catch (Throwable t) {
            // On failure loaded stays false, so play and ambience do nothing.
            Logger.error("Sound init", t, false);
        }
    }

    /**
     * The argument named pan is passed on as the volume.
     */
    public synchronized int play(Sound sound, float pan) {
        return play(sound, pan, false);
    }

    public void setSound(boolean soundsOn) {
        this.isSoundOn = soundsOn;
    }

    @Override
    public void setVolume(int streamID, float volume) {
        // Callers pass the key play returned for a loop: its first stream id, or a negative key if
        // its sample was still loading. It is mapped to the current replayed stream, and the new
        // volume is kept for later replays.
        SoundValues sv = loopedSoundsMap.get(streamID);
        if (sv != null) {
            streamID = sv.streamID;
            sv.volume = volume;
        }
        soundPool.setVolume(streamID, volume, volume);
    }

    @Override
    public void stop(int streamID) {
        // Removing the entry first keeps the replay thread from starting the loop again; both the
        // latest replayed stream and the given id are then stopped.
        SoundValues values = loopedSoundsMap.remove(streamID);
        Logger.trace("STOP " + streamID + " " + values);
        if (values != null) soundPool.stop(values.streamID);
        soundPool.stop(streamID);
    }

    public synchronized int play(final Sound sound, final float pan, final boolean loop) {
        return play(sound, pan, loop, 1f);
    }

    /**
     * Returns 0 when sounds are off, not initialised, too quiet or on an error; the stream id for
     * an already known sample; and for a first-time sample the loop key (negative for loops, 0
     * otherwise) while a helper thread plays it later.
     */
    public synchronized int play(final Sound sound, final float pan, final boolean loop, final float rate) {
        if (!isSoundOn || !loaded) {
            return 0;
        }
        if (pan < MIN_VOLUME) return 0;
        try {
            Integer soundID = soundPoolMap.get(sound);
            if (soundID != null) {
                if (loop) {
                    // Started once with loop count 0; repetition comes from the replay thread. A 0
                    // result means SoundPool did not start it, and then no entry is recorded.
                    int r = soundPool.play(soundID, pan * volume, pan * volume, 1, 0, rate);
                    if (r != 0) {
                        Logger.trace("Play " + loop + " " + sound + " streamID:" + r + " sample.getSoundFile:" + sound.getSoundFile());
                        loopedSoundsMap.put(r, new SoundValues(sound, pan, rate, System.currentTimeMillis(), r));
                    }
                    return r;
                }
                return soundPool.play(soundID, pan * volume, pan * volume, 1, 0, rate);
            }
            // Not loaded yet: load it and play once loading completes or after a timeout
            final Object loadMonitor = new Object();
            final Integer soundIDF = soundPool.load(FileUtils.createExternalDir(activity, "resources").toString() + sound.getSoundFile(), 1);
            // Stored before loading finishes, so a later call plays this id directly, even if the
            // sample may not be ready yet.
            soundPoolMap.put(sound, soundIDF);
            // The pool keeps one listener, so this replaces the one from initSounds and any
            // earlier call's; a waiter whose completion is not signalled falls through after the
            // one-second timeout.
            soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    synchronized (loadMonitor) {
                        loadMonitor.notifyAll();
                    }
                }
            });
            // Example: the first pending loop gets -1, the next -2.
            final int loopKey = loop ? --pendingLoopKey : 0;
            if (loop) {
                // Registered at once with stream id 0, so stop and setVolume work on the key
                // before the sample has played.
                loopedSoundsMap.put(loopKey, new SoundValues(sound, pan, rate, System.currentTimeMillis(), 0));
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (loadMonitor) {
                        try {
                            // Waits at most one second; a completion signalled before the wait
                            // begins is missed, so the play then happens after the full timeout.
                            loadMonitor.wait(1000);
                            SoundValues sv = loop ? loopedSoundsMap.get(loopKey) : null;
                            // A loop stopped while its sample was loading has no entry any more,
                            // so it is not played.
                            if (!loop || sv != null) {
                                int r = soundPool.play(soundIDF, pan * volume, pan * volume, 1, 0, rate);
                                if (sv != null) {
                                    // Updating the stream id and start time times the next replay
                                    // from this real start.
                                    sv.streamID = r;
                                    sv.startTime = System.currentTimeMillis();
                                }
                            }
                        } catch (InterruptedException e) {
                            Logger.error("new Thread Sound: ", e, false);
                        }
                    }
                }
            }
            ).start();
            return loopKey;

        } catch (final Throwable e) {
            Logger.error("Sound " + sound, e, false);
        }
        return 0;
    }

    /**
     * Sets the master volume for later plays and rescales a playing ambience track; SoundPool
     * streams already playing keep their volume.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayerAmbience != null && mediaPlayerAmbience.isPlaying()) {
            mediaPlayerAmbience.setVolume(volume * ambienceVolume, volume * ambienceVolume);
        }
    }

    public synchronized void stop() {
        try {
            // Loops are stopped before the pool is released; loaded is cleared so any later play
            // returns 0.
            loopThread.interrupt();
            for (SoundValues val : loopedSoundsMap.values()) {
                soundPool.stop(val.streamID);
            }
            if (loaded) {
                loaded = false;
                for (Integer soundID : soundPoolMap.values()) {
                    soundPool.stop(soundID);
                }
                soundPoolMap.clear();
                soundPool.release();
            }
        } catch (Throwable t) {
            Logger.error("Sound stop", t, false);
        }
        try {
            // The ambience player is released only if it is still playing.
            if (mediaPlayerAmbience != null && mediaPlayerAmbience.isPlaying()) {
                mediaPlayerAmbience.stop();
                mediaPlayerAmbience.release();
                mediaPlayerAmbience = null;
            }
        } catch (Throwable t) {
            Logger.error("Ambience stop", t, false);
        }
    }

    @Override
    public int play(Sound sound, float volume, boolean loop, float rate, int maxPower) {
        return play(sound, volume, loop, rate);
    }
}
