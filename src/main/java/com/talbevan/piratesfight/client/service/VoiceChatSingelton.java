/*
 * Gives the app a single Voicechat, created on the first getInstance call and reused afterwards.
 */
package com.talbevan.piratesfight.client.service;

import com.torlavan.ts.Voicechat;

public class VoiceChatSingelton {

    private static Voicechat voicechat;

    private VoiceChatSingelton() {
    }

    public static Voicechat getInstance() {
        if(voicechat == null) {
            voicechat = new Voicechat();
        }
        return voicechat;
    }
}
