/*
 * Microphone control over a TeamSpeak Voicechat with voice activity detection on, so once the mic
 * is open, transmission follows the speaker's voice. Each start call toggles the mic open or
 * closed and recolors the icon to match, with no timeout. destroy closes the mic and disconnects.
 */
package com.talbevan.piratesfight.client.voice;

import com.torlavan.ts.Voicechat;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.UiConst;

public class TeamSpeakVoiceDetection implements VoiceInterface {
    protected boolean recordOn = false;
    protected Voicechat voiceChat;

    protected Activity3D activity3D;

    public TeamSpeakVoiceDetection(Activity3D activity3D, Voicechat voiceChat, int voiceActivationLevel) {
        this.activity3D = activity3D;
        this.voiceChat = voiceChat;
        // Detection settings are applied only when Voicechat reports support; otherwise the chat
        // object is left as it was.
        if (isSupported()) {
            voiceChat.setVoiceActivityDetection(true);
            voiceChat.setVoiceActivationLevel(voiceActivationLevel);
        }
    }

    public boolean isSupported (){
        return Voicechat.isSupported();
    }

    public void start() {
        // stop does nothing, so start is the only switch.
        recordOn = !recordOn;
        if (recordOn) {//записываем
            Image micoIco = activity3D.getMicroIco();
            if (micoIco != null) {
                micoIco.setColor(UiConst.MICRO_READY_COLOR);
            }
            voiceChat.setMicState(true, true);
        } else {
            Image micoIco = activity3D.getMicroIco();
            if (micoIco != null) {
                micoIco.setColor(UiConst.MICRO_INACTIVE_COLOR);
            }
            voiceChat.setMicState(false, true);
        }
    }

    @Override
    public void stop() {
        //Do nothing
    }

    public boolean isRecordOn() {
        return recordOn;
    }

    public void destroy() {
        voiceChat.setMicState(false, true);
        voiceChat.disconnect();
    }
}
