package com.talbevan.casinosdk.common.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plays resources through one cached MediaPlayer for each resource id.
 */
public class Sounds {

    private static Sounds instance;
    private Context context;
    private Map<Integer, MediaPlayer> mediaPlayerMap;
    private Set<Integer> preparingSounds;

    public Sounds(Context context) {
        this.context = context;
        mediaPlayerMap = new HashMap<Integer, MediaPlayer>();
        preparingSounds = new HashSet<Integer>();
    }

    public static Sounds get() {
        if (instance == null) {
            throw new SoundNotInitializedException("Sound haven't been initialized yet.");
        }
        return instance;
    }

    /**
     * The instance is rebuilt only when the context changes. The cached players from the old
     * instance are released here.
     */
    public static void initialize(Context context) {
        if (instance == null || instance.context != context) {
            if (instance != null) {
                for (MediaPlayer mediaPlayer : instance.mediaPlayerMap.values()) {
                    mediaPlayer.release();
                }
            }
            instance = new Sounds(context);
        }
    }

    public void playSound(final Integer soundId) {
        playSound(soundId, false);
    }

    /**
     * The player is stopped and then prepared again, so each call restarts the sound from the
     * beginning; a call while that sound is still being prepared is ignored. It starts only once
     * asynchronous preparation finishes. Nothing plays while SoundSwitch is disabled.
     */
    public void playSound(final Integer soundId, final boolean looping) {
        if (SoundSwitch.get().isEnable()) {
            final MediaPlayer mediaPlayer = getMediaPlayer(context, soundId);
            if (!preparingSounds.add(soundId)) {
                return;
            }
            mediaPlayer.stop();
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    preparingSounds.remove(soundId);
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setLooping(looping);
        }
    }

    public void stop(Integer soundId) {
        MediaPlayer mediaPlayer = getMediaPlayer(context, soundId);
        mediaPlayer.stop();
    }

    /**
     * Creates the player on first use and reuses it afterwards.
     */
    private MediaPlayer getMediaPlayer(Context context, Integer soundId) {
        if (!mediaPlayerMap.containsKey(soundId)) {
            mediaPlayerMap.put(soundId, MediaPlayer.create(context, soundId));
        }
        return mediaPlayerMap.get(soundId);
    }


    public void stopAll() {
        for (MediaPlayer mediaPlayer : mediaPlayerMap.values()) {
            mediaPlayer.stop();
        }
    }
}
