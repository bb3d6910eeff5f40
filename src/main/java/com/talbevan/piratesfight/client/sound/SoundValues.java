/*
 * Mutable record of one looped sound, read and updated by SoundPlayerSoundPool's replay thread,
 * play and setVolume.
 */
package com.talbevan.piratesfight.client.sound;

public class SoundValues {

    protected Sound sample;
    protected float volume;
    protected float rate;
    /**
     * Wall-clock milliseconds of the latest start, which the replay thread compares with
     * LOOP_TIME.
     */
    protected long startTime;
    /**
     * Stream currently playing; 0 until a pending sample first plays.
     */
    protected int streamID;

    public SoundValues(Sound sample, float volume, float rate, long startTime, int streamID) {
        this.sample = sample;
        this.volume = volume;
        this.rate = rate;
        this.startTime = startTime;
        this.streamID = streamID;
    }

    @Override
    public String toString() {
        return "SoundValues{" +
                "sample=" + sample +
                ", volume=" + volume +
                ", rate=" + rate +
                ", startTime=" + startTime +
                ", streamID=" + streamID +
                '}';
    }
}
