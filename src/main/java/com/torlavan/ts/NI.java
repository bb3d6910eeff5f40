/*
 * Declares the JNI bridge to the native voice client. Every method is native and binds only if the
 * static block loaded the libraries, so on other devices each call throws, which
 * Voicechat.isSupported relies on.
 */
package com.torlavan.ts;

import android.os.Build;
import android.util.Log;

import com.rensabex.loader.Loader;

import java.nio.ByteBuffer;

public class NI
{
    static
    {
        // The libraries are loaded only on ARMv7-capable devices below API level 23; a missing
        // library is logged and the native methods stay unbound.
        if(Loader.isSupportARMv7()&&Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
        {
            try
            {
                System.loadLibrary("ts3client_android");
                System.loadLibrary("ts3_wrapper");
            }
            catch (UnsatisfiedLinkError e)
            {
                Log.w("PF","Teamspeak library not found");
            }
        }
    }

    public native String getErrorMessage(int errorCode);
    
    public native String makeNewIdentity();
    
    public native long newServerConnectionHandler();
    
    public native int connect(long scHandlerID, String ident, String ip, int port, String srvPass, String nickname, String channel, String chanPass);
    
    public native int disconnect(long scHandlerID);
    
    public native void deleteServerConnectionHandler(long scHandlerID);
    
    public native void pullFromTSDNSQueue();
    
    public native void pullFromEventQueue();
    
    /**
     * samples counts 16-bit samples, not bytes.
     */
    public native void submitMicrophoneData(ByteBuffer buffer, int samples);
    
    /**
     * Fills audioBuffer with the requested number of samples of mixed playback audio.
     */
    public native void requestAudioData(int samples, short audioBuffer[]);
    
    /**
     * Hands the native side the object it uses for audio callbacks.
     */
    public native void initVoicechat(Object audioThread);
    
    public native void setMicState(long scHandlerID, boolean mic_work, boolean mic_enabled);
    
    public native int setPreProcessorConfigValue(long scHandlerID, String key, String value);
    
    public native int getOwnClientId(long scHandlerID);
}
