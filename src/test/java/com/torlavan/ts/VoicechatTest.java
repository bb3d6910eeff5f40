/*
 * Runs under Robolectric, where the voice libraries are not present, and expects voice chat to be
 * unsupported, connect to return false and the status to stay disconnected.
 */
package com.torlavan.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoicechatTest {

    @Test
    public void withoutTheVoiceLibrariesVoiceChatIsOffAndConnectRefuses() {
        Voicechat voicechat = new Voicechat();

        assertFalse(Voicechat.isSupported());
        assertFalse(voicechat.connect("127.0.0.1", 9987, null, "user", "channel", null));
        assertEquals(Voicechat.STATUS_DISCONNECTED, voicechat.getStatus());
    }
}
