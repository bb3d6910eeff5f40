/*
 * Common contract for the speech-to-text and TeamSpeak microphone controllers.
 */
package com.talbevan.piratesfight.client.voice;

public interface VoiceInterface {
    public boolean isSupported ();
    public void start();
    public void stop();
    public boolean isRecordOn ();
    public void destroy();
}
