/*
 * Feeds silence to the native voice layer in place of a microphone. A thread submits a zero-filled
 * 320-sample buffer, pumps the event and TSDNS queues, and repeats until stop clears is_work.
 */
package com.torlavan.ts;

import android.util.Log;

import java.nio.ByteBuffer;

public class NullCaptureDevice implements ICaptureDevice, Runnable
{
    private ByteBuffer buffer = null;
    private boolean is_work = true;
    
    public NullCaptureDevice()
    {
        // A direct buffer starts zero-filled, and it is never written, so every submission is
        // silence.
        buffer = ByteBuffer.allocateDirect(320 * 2);
        Log.i(Voicechat.TAG, "create NullCaptureDevice");
    }
    
    public final void run()
    {
        while (is_work)
        {
            Voicechat.ni.submitMicrophoneData(buffer, buffer.capacity() / 2);
            Voicechat.ni.pullFromEventQueue();
            Voicechat.ni.pullFromTSDNSQueue();
            
            try
            {
                // At the 8000 Hz rate used by CaptureDevice, 320 samples also last 40 ms, so this
                // pause matches the pace of real capture.
                Thread.sleep(40);
            }
            catch (InterruptedException e)
            {
            }
            
        }
    }
    
    public void release()
    {
    }
    
    public void startRecording()
    {
        is_work = true;
        (new Thread(this)).start();
    }
    
    public void stop()
    {
        is_work = false;
    }
}
