/*
 * Records 8000 Hz mono 16-bit microphone audio on its own thread and passes each chunk to the
 * native voice layer through Voicechat.ni, pumping the native event and TSDNS queues after every
 * chunk. startRecording starts the platform recorder first and then the loop thread. stop clears
 * the Record flag, which is the only state the caller and the loop share, waits briefly, and then
 * stops the recorder.
 */
package com.torlavan.ts;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

public class CaptureDevice extends AudioRecord implements ICaptureDevice, Runnable
{
    private ByteBuffer buffer = null;
    private boolean is_active = false;
    private boolean Record = true;
    
    private Thread rThread = null;
    /**
     * The platform minimum for this rate and format, times ten, so the recorder's internal buffer
     * can hold many read chunks between reads.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 10;
    
    public CaptureDevice()
    {
        super(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        
        // is_active is set only when the platform recorder initialized; stop does nothing unless
        // it is set.
        if (getState() == AudioRecord.STATE_INITIALIZED)
        {
            is_active = true;
            
            // 320 samples at 2 bytes each gives 640 bytes, which is 40 ms of audio at 8000 Hz.
            buffer = ByteBuffer.allocateDirect(320 * 2);
        }
        else
        {
            Log.e(Voicechat.TAG, "CaptureDevice not initialized");
        }
        
        Log.i(Voicechat.TAG, "create CaptureDevice");
    }
    
    public void run()
    {
        Log.i(Voicechat.TAG, "Voicechat record start");
        while (Record)
        {
            int res;
            
            try
            {
                res = read(buffer, buffer.capacity());
                if (res > 0)
                {
                    // read returns a byte count and each sample is 16 bits, so the sample count is
                    // half of it; a full 640-byte read gives 320 samples.
                    Voicechat.ni.submitMicrophoneData(buffer, res / 2);
                    Voicechat.ni.pullFromEventQueue();
                    Voicechat.ni.pullFromTSDNSQueue();
                }
                else
                {
                    // Sometimes reading 0 bytes is not an error and
                    // has to be taken care of.
                    if (res < 0)
                    {
                        Log.w(Voicechat.TAG, String.format("AudioRecord.read return %d", res));
                    }
                    // Pausing 100 ms keeps the loop from spinning while the recorder returns no
                    // data or an error code.
                    Thread.sleep(100);
                }
            }
            catch (Exception e)
            {
                // Any exception, including an interrupt during the sleep, is logged and the loop
                // goes on until Record is cleared.
                Log.e(Voicechat.TAG, e.toString(), e);
            }
        }
        
        Log.i(Voicechat.TAG, "Voicechat record finish");
    }
    
    @Override
    public void startRecording()
    {
        super.startRecording();
        Record = true;
        rThread = new Thread(this);
        rThread.setName("Voicechat.CaptureDevice");
        rThread.start();
    }
    
    @Override
    public void stop()
    {
        if (is_active)
        {
            Record = false;
            
            try
            {
                // Waits up to 300 ms for the loop to see the cleared flag, and interrupts the
                // thread only if it is still running.
                rThread.join(300);
                if (rThread.isAlive())
                {
                    Log.i(Voicechat.TAG, "Voicechat record force finish");
                    rThread.interrupt();
                }
            }
            catch (InterruptedException e)
            {
            }
            
            super.stop();
        }
    }
}
