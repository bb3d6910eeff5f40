/*
 * Start, stop and release operations shared by the real and silent capture sources.
 */
package com.torlavan.ts;

public interface ICaptureDevice
{
    public void startRecording();
    
    public void stop();
    
    public void release();
}
