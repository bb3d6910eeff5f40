/*
 * Checks Voicechat under Robolectric. Without the voice libraries, Voicechat reports itself
 * unsupported, refuses to connect and stays disconnected. A playing PlaybackDevice asks the static
 * NI hook for a block of samples. The second test swaps Voicechat.ni for a recording stub and
 * restores it in finally, so later tests see the original.
 */
package com.torlavan.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.atomic.AtomicInteger;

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

    @Test
    public void playbackAsksTheVoiceLibraryForAsManySamplesAsItWrites() throws Exception {
        final AtomicInteger requested = new AtomicInteger();
        NI library = Voicechat.ni;
        Voicechat.ni = new NI() {
            @Override
            public void requestAudioData(int samples, short[] audioBuffer) {
                requested.set(samples);
            }
        };
        PlaybackDevice device = new PlaybackDevice();
        try {
            device.play();
            // The request can arrive after play returns, so the test polls for up to 100 × 20 ms =
            // 2 s until a nonzero count is recorded.
            for (int i = 0; i < 100 && requested.get() == 0; i++) {
                Thread.sleep(20);
            }
        } finally {
            device.stop();
            Voicechat.ni = library;
        }
        assertEquals(960, requested.get());
    }
}
