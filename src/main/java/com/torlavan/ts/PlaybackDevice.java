/*
 * Plays 48000 Hz mono 16-bit audio pulled from the native voice layer. play starts the track,
 * primes it with silence, and launches a thread that repeatedly requests 960 samples and writes
 * them out. stop clears the loop flag and then stops the track.
 */
package com.torlavan.ts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class PlaybackDevice extends AudioTrack implements Runnable
{
    private boolean isWork = false;
    private short[] audio_buffer = new short[1024];
    private static final int AUDIO_BUFFER_SIZE = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    
    public PlaybackDevice()
    {
        super(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, AUDIO_BUFFER_SIZE, AudioTrack.MODE_STREAM);
    }
    
    public void play()
    {
        try
        {
            super.play();
            // The silence spans the native frame count times the channel count, which is one here.
            int size = this.getNativeFrameCount() * this.getChannelCount();
            
            // write some silence to the playback device first
            short beginning_blank_record[] = new short[size];
            write(beginning_blank_record, 0, beginning_blank_record.length);
            
            isWork = true;
            Thread thread = new Thread(this);
            thread.setName("Voicechat.PlaybackDevice");
            thread.start();
        }
        catch (IllegalStateException e)
        {
        
        }
    }
    
    @Override
    @SuppressWarnings("synthetic-access")
    public void run()
    {
        Log.i(Voicechat.TAG, "Voicechat playback start...");
        while (isWork)
        {
            try
            {
                // 960 samples at 48000 Hz is 20 ms of audio, and it fits in the 1024-sample
                // buffer.
                Voicechat.ni.requestAudioData(960, audio_buffer);
                // In stream mode this write blocks until the track has room, and that paces the
                // loop at the playback rate.
                write(audio_buffer, 0, 960);
            }
            catch (Exception e)
            {
                Log.e(Voicechat.TAG, e.toString(), e);
            }
        }
        Log.i(Voicechat.TAG, "Voicechat playback finish");
        
    }
    
    @Override
    public void stop()
    {
        isWork = false;
        super.stop();
    }
}
