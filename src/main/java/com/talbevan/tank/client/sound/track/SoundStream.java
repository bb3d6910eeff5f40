/*
 * Streams mono 16-bit PCM at 22050 Hz to an Android AudioTrack on its own thread, reading
 * whichever SoundBuffer play last set. start builds the track and the thread. Each run pass writes
 * one chunk, then sleeps until the queue nearly drains. release stops the loop and frees the
 * track; a run pass and release both lock on the stream, so the track is not freed in the middle
 * of a write.
 */
package com.talbevan.tank.client.sound.track;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.util.io.SimpleShortBuffer;

public class SoundStream implements Runnable {

    private static final long STANDBY_MODE_UPDATE_PERIOD_MS = 50;
    public static final int RATE = 22050;
    private static final int BUFFERED_TIME = 20;
    private String name = "undefined";


    /**
     * Volatile because play swaps it from another thread; run copies it into a local once per
     * pass, so a change takes effect on the next chunk.
     */
    private volatile SoundBuffer buf;
    private volatile boolean alive;
    private int id;
    private Thread thread;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;

    private AudioTrack track;
    private int totalPlayed;

    private short[] tmpBuff = null;
    /**
     * Size of each chunk written per pass and of the scratch array; start also passes it as the
     * AudioTrack buffer size.
     */
    private int bufferStepInFrames;

    public SoundStream(int id, int streamType, boolean isSilent) {
        this.id = id;

        // A non-positive result leaves tmpBuff null, and play, start, release, run and setVolume
        // then return at once.
        this.bufferStepInFrames = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if(this.bufferStepInFrames > 0) {
            this.tmpBuff = new short[bufferStepInFrames];
        } else {
            Logger.error("Can't create SoundStream", "SoundStream error");
        }
    }

    /**
     * An interrupt from release cuts the sleep short; it is swallowed because the loop condition
     * then sees alive false.
     */
    private void safeSleep(long timeMs) {
        if (tmpBuff == null)
            return;

        if (alive && timeMs > 0) {
            try {
                Thread.sleep(timeMs);
            } catch (InterruptedException e) {

            }
        }
    }

    public void play(SimpleShortBuffer buff, boolean looped) {
        if (tmpBuff == null)
            return;

        if (buff != null) {
            // Each call starts a fresh SoundBuffer at position 0, so passing the same samples
            // again restarts them; null sends run into standby polling.
            this.buf = new SoundBuffer(buff, looped);
        } else {
            this.buf = null;
        }
    }

    public void release() {
        if (tmpBuff == null)
            return;

        synchronized (this) {
            if (alive) {
                alive = false;
                thread.interrupt();
                if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                    track.stop();
                }
                track.release();
            }
        }
    }

    @Override
    public void run() {
        if (tmpBuff == null)
            return;

        int lenOfMul = 0;
        while (this.alive) {
            SoundBuffer buf = this.buf;
            try {
                if (buf != null && this.track.getState() == AudioTrack.STATE_INITIALIZED) {
                    synchronized (this) {

                        if (alive) {
                            if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                track.play();
                            }

                            int bufferedFrames = bufferStepInFrames;
                            int pos = buf.getPosition();
                            if(buf.isLooped()) {
                                while (bufferedFrames > 0) {
                                    // Takes what fits before the clip's end, then wraps. With
                                    // length 1000, position 900 and step 256, it writes 100 frames
                                    // and wraps to 0, then writes 156 and leaves the position at
                                    // 156.
                                    lenOfMul = Math.min(pos + bufferedFrames, buf.getLength()) - pos;
                                    track.write(buf.copy(tmpBuff, pos, lenOfMul), 0, lenOfMul);
                                    bufferedFrames -= lenOfMul;
                                    pos = (pos + lenOfMul) % buf.getLength();
                                    totalPlayed += lenOfMul;
                                }
                            } else {
                                // A non-looped clip writes at most its remainder; once the
                                // position reaches the length, nothing more is written.
                                lenOfMul = Math.min(bufferedFrames + pos, buf.getLength()) - pos;
                                if(lenOfMul > 0) {
                                    track.write(buf.copy(tmpBuff, pos, lenOfMul), 0, lenOfMul);
                                    pos = pos + lenOfMul;
                                    totalPlayed += lenOfMul;
                                }
                            }
                            buf.setPosition(pos);
                        }
                    }


                    try {
                        // Converts frames written but not yet played into milliseconds. If 4410
                        // frames are ahead of the playback head this gives 200 ms, and the
                        // BUFFERED_TIME margin of 20 makes the thread sleep 180 ms, waking before
                        // the track starves.
                        int msdelay = 1000 * (totalPlayed - track.getPlaybackHeadPosition()) / RATE;
                        safeSleep(msdelay - BUFFERED_TIME);
                    } catch (IllegalStateException ex1) {

                    }


                } else {
                    safeSleep(STANDBY_MODE_UPDATE_PERIOD_MS);
                }
            } catch (Exception e) {
                // The error is logged, then a standby sleep lets the loop carry on without
                // retrying at once.
                Logger.error("In sound thread " + id, e);
                safeSleep(STANDBY_MODE_UPDATE_PERIOD_MS);
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVolume(float volume) {
        setVolume(volume, volume);
    }

    public void setVolume(float left, float right) {
        if (tmpBuff == null)
            return;

        // Stored even when no track exists, so start applies them to the next track it builds.
        this.leftVolume = left;
        this.rightVolume = right;
        AudioTrack track = this.track;
        if (track != null) {
            try {
                track.setStereoVolume(leftVolume, rightVolume);
            } catch (Exception ignore) {
                /*
                    ignored
                 */
            }
        }
    }

    public void start() {
        if (tmpBuff == null)
            return;

        synchronized (this) {
            totalPlayed = 0;


            this.track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferStepInFrames, AudioTrack.MODE_STREAM);

            try {
                track.setStereoVolume(leftVolume, rightVolume);
            } catch (IllegalStateException ex2) {

            }

            // Set before the thread starts; otherwise run would see alive false and exit at once.
            this.alive = true;
            this.thread = new Thread(this, "Thread-SoundStream_" + id);
            thread.start();
        }
    }

    @Override
    public String toString() {
        return "SoundStream{" +
                "name='" + name + '\'' +
                '}';
    }
}
