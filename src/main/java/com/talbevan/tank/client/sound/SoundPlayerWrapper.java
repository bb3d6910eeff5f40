/*
 * Forwards each SoundPlayer call to a delegate that setInstance can replace, so callers can keep
 * one player object while the real player is swapped out or absent. While no delegate is set, void
 * calls do nothing, getVolume returns 0f and every play overload returns stream ID 0.
 */
package com.talbevan.tank.client.sound;

import android.app.Activity;

import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.piratesfight.client.sound.SoundPlayer;

/**
 * Wrapper for sound player.
 */
public class SoundPlayerWrapper implements SoundPlayer {
    private SoundPlayer instance;

    @Override
    public void ambience(Sound sound, float time) {
        if (instance != null) {
            instance.ambience(sound, time);
        }
    }

    @Override
    public float getVolume() {
        // With no delegate, the volume reads as 0f.
        return instance != null ? instance.getVolume() : 0f;
    }

    @Override
    public void initSounds(Activity context) {
        if (instance != null) {
            instance.initSounds(context);
        }
    }

    @Override
    public int play(Sound sound, float volume) {
        // Stream ID 0 is returned when no delegate is set; passing it back to stop or setVolume
        // then takes the same do-nothing path.
        return instance != null ? instance.play(sound, volume) : 0;
    }

    /**
     * The new delegate is used from the next call on, and passing null makes the wrapper silent
     * again.
     */
    public void setInstance(SoundPlayer instance) {
        this.instance = instance;
    }

    @Override
    public void setSound(boolean soundEnabled) {
        if (instance != null) {
            instance.setSound(soundEnabled);
        }
    }

    @Override
    public void setVolume(int streamID, float volume) {
        if (instance != null) {
            instance.setVolume(streamID, volume);
        }
    }

    @Override
    public void stop(int streamID) {
        if (instance != null) {
            instance.stop(streamID);
        }
    }

    @Override
    public int play(Sound sound, float volume, boolean stop) {
        return instance != null ? instance.play(sound, volume, stop) : 0;
    }

    @Override
    public void setVolume(float volume) {
        if (instance != null) {
            instance.setVolume(volume);
        }
    }

    @Override
    public void stop() {
        if (instance != null) {
            instance.stop();
        }
    }

    @Override
    public int play(Sound sound, float volume, boolean stop, float rate) {
        return instance != null ? instance.play(sound, volume, stop, rate) : 0;
    }

    @Override
    public int play(Sound sound, float volume, boolean stop, float rate, int priority) {
        return instance != null ? instance.play(sound, volume, stop, rate, priority) : 0;
    }
}
