/*
 * Push-to-talk microphone control over a TeamSpeak Voicechat with voice activity detection turned
 * off. Each start call toggles the microphone. Turning it on paints the icon ready and opens the
 * mic, and a daemon thread closes it again after ten seconds. Turning it off early interrupts that
 * thread. destroy closes the mic and disconnects.
 */
package com.talbevan.piratesfight.client.voice;

import com.torlavan.ts.Voicechat;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.UiConst;

public class TeamSpeakPushToTalk implements VoiceInterface {
    /**
     * Flipped by start and cleared by the timer thread; reported through isRecordOn.
     */
    protected boolean recordOn = false;
    protected Voicechat voiceChat;
    protected Thread waitThread;

    protected Activity3D activity3D;

    public TeamSpeakPushToTalk(Activity3D activity3D, Voicechat voiceChat) {
        this.activity3D = activity3D;
        this.voiceChat = voiceChat;
        voiceChat.setVoiceActivityDetection(false);
    }

    public boolean isSupported (){
        return Voicechat.isSupported();
    }

    public void start() {
        recordOn = !recordOn;
        if (recordOn) {//записываем
            Image micoIco = activity3D.getMicroIco();
            if (micoIco != null) {
                micoIco.setColor(UiConst.MICRO_READY_COLOR);
            }
            voiceChat.setMicState(true, true);

            // через 10 секунд микрофон выключается сам
            waitThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Interrupting the sleep only ends the wait early; the rest of run still
                        // executes, so the icon is reset, recordOn cleared and the mic switched
                        // off from this thread as well.
                        sleep(10000);
                    } catch (InterruptedException e) {}
                    Image micoIco = activity3D.getMicroIco();
                    if (micoIco != null) {
                        micoIco.setColor(UiConst.MICRO_INACTIVE_COLOR);
                    }
                    recordOn = false;
                    voiceChat.setMicState(false, true);
                }
            };

            waitThread.setDaemon(true);
            waitThread.start();
        } else {
            // Dropping the reference means the next toggle on starts a fresh ten-second timer.
            if (waitThread != null) {
                waitThread.interrupt();
                waitThread = null;
            }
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
