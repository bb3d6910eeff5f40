/*
 * Manages one voice-server connection through the native bridge. connect allocates a handler,
 * applies the stored mic and preprocessor settings, and starts a thread that runs the blocking
 * native connect and, a second after success, creates the playback and capture devices. status is
 * the state shown to listeners, while tsStatus mirrors native status codes passed to
 * onConnectStatusChangeEvent with autoConnect true. A disconnect asked for while connecting is
 * deferred through requireDisconnect. State changes lock on the instance, including inside the
 * connect thread.
 */
package com.torlavan.ts;

import android.media.AudioTrack;
import android.util.Log;

import com.talbevan.piratesfight.client.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class Voicechat
{
    public static final String TAG = "TS3";
    
    /**
     * The device classes share this one bridge through Voicechat.ni.
     */
    protected static NI ni = new NI();
    
    private boolean use_microphone = true;
    private AudioThread audio_thread = new AudioThread(this);
    private AudioTrack playback_device = null;
    private ICaptureDevice capture_device = null;
    
    private VoicechatEventListener listener = null;
    
    /**
     * Zero means no handler exists, and the setters below skip their native calls in that case.
     */
    private long scHandlerID = 0;// sc = server_connection
    private String identity = null;
    
    private int status = 0;
	private int tsStatus=STATUS_DISCONNECTED;
    private boolean requireDisconnect = false;// special for disconnect while tsStatus == tsCONNECTING
    
    private boolean mic_work = false;
    private boolean mic_enabled = true;
    private String vad_value = "false";
    private String voiceactivation_level_value = "0";
    
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    
    private static boolean is_supported = false;
    private static boolean is_test_support = false;
    
    public Voicechat()
    {
        new ConcurrentHashMap<>();

	    // When the native library is unavailable, native initialization is skipped.
	    if(isSupported()==false)
	    {
		    return;
	    }
        
        ni.initVoicechat(audio_thread);
    }
    
    /**
     * Tests support once by making a native call. Catching Throwable covers the link error thrown
     * when the library was not loaded, and the result is cached after that.
     */
    public static boolean isSupported()
    {
        if (is_test_support == false)
        {
            try
            {
                ni.getErrorMessage(0);
                is_supported = true;
            }
            catch (Throwable e)
            {
                is_supported = false;
            }
            is_test_support = true;
        }
        
        return is_supported;
    }
    
    /**
     * Each device is stopped in its own try block. A failure in one, including a device that was
     * never created, is logged and does not prevent the other from being stopped.
     */
    private synchronized void stopDevices()
    {
        try
        {
            playback_device.stop();
            playback_device.release();
            playback_device = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString(), e);
        }
        
        try
        {
            capture_device.stop();
            capture_device.release();
            capture_device = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString(), e);
        }
    }
    
    public synchronized boolean connect(String server, int port, String passwordServ, String nickname, String channel, String passwordChan)
    {
        Logger.trace("CONNECT " + server + " " + port + " " + "***" + " " + nickname + " " + channel + " " + "***");
        
        // A new connection starts only from DISCONNECTED and only if support was detected. On
        // refusal it returns false, and no handler is created.
        if (status != STATUS_DISCONNECTED || !is_supported) return false;
        
        requireDisconnect = false;
        // With autoConnect false, this sets status to CONNECTING and reports it to the listener.
        onConnectStatusChangeEvent(Voicechat.STATUS_CONNECTING,0,false);
        
        scHandlerID = ni.newServerConnectionHandler();
        identity = ni.makeNewIdentity();
        // Mic and preprocessor settings stored by the setters before connecting are applied to the
        // new handler here.
        ni.setMicState(scHandlerID, mic_work, mic_enabled);
        ni.setPreProcessorConfigValue(scHandlerID, "vad", vad_value);
        ni.setPreProcessorConfigValue(scHandlerID, "voiceactivation_level", voiceactivation_level_value);
        
        if (server == null)
            server = "127.0.0.1";
        
        if (port == 0)
            port = 9987;
        
        if (nickname == null)
            nickname = "user";
        
        if (channel == null)
            channel = "";
        
        if (passwordChan == null)
            passwordChan = "";
        
        // The native connect blocks, so it runs on this thread. connect can then return true at
        // once and release the lock.
        class ConnectThread extends Thread
        {
            int port;
            String ip;
            String  serverPassword;
            String nickname;
            String channel;
            String channelPassword;
            
            @Override
            public void run()
            {
                // Runs without holding the lock, so disconnect can still be called meanwhile and
                // only sets requireDisconnect.
                int error = ni.connect(scHandlerID, identity, ip, port, serverPassword, nickname, channel, channelPassword);
                if(error!=0)
                {
                    Log.e(TAG,"connect error: "+ni.getErrorMessage(error));
                    // On failure the handler is freed, and DISCONNECTED is reported together with
                    // the native error code.
                    synchronized (Voicechat.this)
                    {
                        ni.deleteServerConnectionHandler(scHandlerID);
                        scHandlerID = 0;
                        requireDisconnect = false;
                        onConnectStatusChangeEvent(Voicechat.STATUS_DISCONNECTED, error, false);
                    }
                    return;
                }
                
                try
                {
                    Thread.sleep(1000);
                }
                catch(InterruptedException e){}
                
                
                // Devices are created under the lock, so they cannot interleave with stopDevices
                // from disconnect or a status event.
                synchronized (Voicechat.this)
                {
                    try
                    {
                        playback_device = new PlaybackDevice();
                        playback_device.play();
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, e.toString(), e);
                    }
                    
                    try
                    {
                        if (use_microphone)
                        {
                            capture_device = new CaptureDevice();
                        }
                        else
                        {
                            capture_device = new NullCaptureDevice();
                        }
                        capture_device.startRecording();
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        }
        
        ConnectThread o = new ConnectThread();
        o.ip = server;
        o.port = port;
        o.serverPassword = passwordServ;
        o.nickname = nickname;
        o.channel = channel;
        o.channelPassword = passwordChan;
        o.start();
        return true;
    }
    
    public synchronized void disconnect()
    {
        Logger.trace("TEAM SPEAK DISCONNECT");
        
        // While connecting, teardown is deferred until native reports the connection established.
        if (status == STATUS_CONNECTING)
        {
            requireDisconnect = true;
        }
        
        // Devices are stopped before the native disconnect, so their loops stop feeding a handler
        // that is being deleted.
        if (status == STATUS_CONNECTED)
        {
            stopDevices();
            
            ni.disconnect(scHandlerID);
            ni.deleteServerConnectionHandler(scHandlerID);
            scHandlerID = 0;
            
            requireDisconnect = false;
            // Resetting tsStatus means a later native DISCONNECTED report fails the check in
            // onConnectStatusChangeEvent and does not tear down again.
            tsStatus = STATUS_DISCONNECTED;
            onConnectStatusChangeEvent(Voicechat.STATUS_DISCONNECTED,0,false);
        }
    }
    
    public int getStatus()
    {
        return status;
    }
    
    /**
     * Native reports, marked by autoConnect true, update tsStatus and report only on arrival or
     * loss of a connection. Local calls set status directly and always report. For example, native
     * 3 sets status to CONNECTED and reports, unless a deferred disconnect runs instead. Native 0
     * after any other native status stops the devices and reports DISCONNECTED.
     */
    protected void onConnectStatusChangeEvent(int status, int errorID, boolean autoConnect)
    {
	    Log.i("DBG","ts status "+status+", "+autoConnect);
        boolean need_report = !autoConnect;
        
        if (autoConnect)
        {
            // TeamSpeak reports 3 once the connection is established
            if (status == 3)
            {
                this.status = STATUS_CONNECTED;
                // if "disconnect" invoke right after "connect" then need send "disconnect"
                // during connect we going to chat (and look at this event!). but cannot exit chat because connect is not done
                // that need wait when connect going done and do disconnect!
                if (requireDisconnect)
                {
                    // status is already CONNECTED, so disconnect tears down and makes its own
                    // DISCONNECTED report.
                    disconnect();
                }
                else
                {
                    ni.getOwnClientId(this.scHandlerID);
                    need_report = true;
                }
            }
            
            // Only a drop from a non-disconnected native state counts, so repeated DISCONNECTED
            // reports do nothing.
            if (tsStatus != STATUS_DISCONNECTED && status == STATUS_DISCONNECTED)
            {
                this.status = STATUS_DISCONNECTED;
                stopDevices();
                scHandlerID = 0;
                need_report = true;
            }
            
            tsStatus = status;
        }
        else
        {
            this.status = status;
        }
        
        if (need_report && (this.listener != null))
        {
            // The error text comes from getErrorMessage even on normal transitions, where errorID
            // is 0.
            this.listener.onConnectStatusChangeEvent(this.status, ni.getErrorMessage(errorID));
        }
    }
    
    protected void onTalkStatusChangeEvent(int status, int isReceivedWhisper)
    {
        Log.i(TAG, "talk status " + status + ", whisper " + isReceivedWhisper);
    }
    
    protected void onNewChannelEvent(long channelId, String channelName)
    {
        Log.i(TAG, "new channel " + channelId + " " + channelName);
    }
    
    public void setEventListener(VoicechatEventListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Takes effect at the next device creation in connect, and in the mic state sent by
     * setMicState.
     */
    public void useMicrophone(boolean value)
    {
        this.use_microphone = value;
    }
    
    public void setMicState(boolean work, boolean enabled)
    {
        Logger.trace("TEAM SPEAK setMicState "+work+" "+enabled);
        
        this.mic_work = work;
        this.mic_enabled = enabled;
        
        // Without a handler the values are only stored and applied at the next connect. Here the
        // work flag is also gated by use_microphone.
        if (scHandlerID != 0 && is_supported)
        {
            ni.setMicState(scHandlerID, mic_work && use_microphone, mic_enabled);
        }
    }
    
    public void setVoiceActivityDetection(boolean enabled)
    {
        // The native side receives the flag as the string "true" or "false".
        vad_value = Boolean.toString(enabled);
        if (scHandlerID != 0 && is_supported)
        {
            ni.setPreProcessorConfigValue(scHandlerID, "vad", vad_value);
        }
    }
    
    public void setVoiceActivationLevel(int level)
    {
        voiceactivation_level_value = Integer.toString(level);
        if (scHandlerID != 0 && is_supported)
        {
            ni.setPreProcessorConfigValue(scHandlerID, "voiceactivation_level", voiceactivation_level_value);
        }
    }
}
