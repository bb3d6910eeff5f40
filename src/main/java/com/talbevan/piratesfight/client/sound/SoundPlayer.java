/*
 * Contract for the game's sound back ends: a looping ambience track, one-shot or looped effects
 * that return a stream id for later setVolume and stop calls, a master volume, and an on/off
 * switch.
 */
package com.talbevan.piratesfight.client.sound;

import android.app.Activity;

public interface SoundPlayer {

    void ambience(Sound battleAmbience, float battle_ambience_volume);

    float getVolume();

    void initSounds(Activity context);

    int play(Sound s, float volume);

    int play(Sound s, float volume, boolean loop);

    int play(Sound s, float volume, boolean loop, float rate);

    int play(Sound s, float volume, boolean loop, float rate, int maxPower);

    void setSound(boolean soundsOn);

    void setVolume(float volume);

    void setVolume(int loopEnemyMove, float loopEnemyMoveVolume);

    void stop();

    void stop(int streamID);
}
