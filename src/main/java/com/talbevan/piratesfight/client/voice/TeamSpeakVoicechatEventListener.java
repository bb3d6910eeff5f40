/*
 * Receives TeamSpeak voice events and reflects them in the game. While the local player talks,
 * game sound is lowered to 0.2 and the icon shows talking. Talk changes from other players go to
 * playerTalk.
 */
package com.talbevan.piratesfight.client.voice;

import com.torlavan.ts.VoicechatEventListener;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.UiConst;

public class TeamSpeakVoicechatEventListener implements VoicechatEventListener {

    private float tmpVolume = 0.5f;

    protected Activity3D activity3D;

    public TeamSpeakVoicechatEventListener(Activity3D activity3D) {
        this.activity3D = activity3D;
    }

    @Override
    public void onConnectStatusChangeEvent(int status, String serverversion) {
    }

    public void onSelfTalkStatusChange(boolean status) {
        if (status) {
            // Saved so the false branch can restore it; if false arrives first, the default 0.5 is
            // applied.
            tmpVolume = activity3D.getSoundPlayer().getVolume();
            activity3D.getSoundPlayer().setVolume(0.2f);
            Image micoIco = activity3D.getMicroIco();
            if (micoIco != null) {
                micoIco.setColor(UiConst.MICRO_START_COLOR);
            }
        } else {
            activity3D.getSoundPlayer().setVolume(tmpVolume);
            Image micoIco = activity3D.getMicroIco();
            // After talking stops, the icon returns to ready if the active voice controller still
            // has the mic open, and to inactive otherwise.
            if (activity3D.getVoiceInterface() != null && activity3D.getVoiceInterface().isRecordOn()) {
                if (micoIco != null) {
                    micoIco.setColor(UiConst.MICRO_READY_COLOR);
                }
            } else {
                if (micoIco != null) {
                    micoIco.setColor(UiConst.MICRO_INACTIVE_COLOR);
                }
            }
        }
    }

    public void onTalkStatusChange(String name, boolean status) {
        activity3D.playerTalk(name, status);
    }
}
