package com.talbevan.casinosdk.common.sound;

import android.app.Activity;

/**
 * Contract for a sound backend, covering one-shot and looping playback, volume, and loading from
 * activity assets.
 */
public interface SoundPlayer {

    /**
     * Plays sound once
     *
     * @param sound   sound enum
     * @param seconds delay in seconds
     */
    void play(Sound sound, float seconds);

    /**
     * Loop background sound file
     *
     * @param sound   sound enum
     * @param seconds delay in seconds
     */
    void ambience(Sound sound, float seconds);

    /**
     * Stops all playing sounds
     */
    void stop();

    /**
     * Loading sounds from activity assets
     *
     * @param activity instance of activity where loading from assets is going
     */
    void initSounds(Activity activity);

    /**
     * Set volume for the player
     *
     * @param volume between 0.0 and 1.0
     */
    void setVolume(float volume);

    /**
     * Get current player volume
     *
     * @return volume
     */
    float getVolume();
}
