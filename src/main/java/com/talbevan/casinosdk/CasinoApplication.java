/*
 * Sets up sound settings and a persistent device id when the process starts, then starts the push
 * notification service. The sound switch is built from preferences before the sound pool receives
 * it, so the pool has its switch before it initializes.
 */
package com.talbevan.casinosdk;

import android.app.Application;
import android.content.Intent;

import com.talbevan.casinosdk.common.CasinoSharedPreferences;
import com.talbevan.casinosdk.common.sound.SoundSwitch;
import com.talbevan.casinosdk.common.sound.Sounds;
import com.talbevan.casinosdk.common.sound.SoundsPool;
import com.talbevan.casinosdk.service.notofication.PushNotificationService;

import java.util.Random;

public class CasinoApplication extends Application{

    private CasinoSharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new CasinoSharedPreferences(this);

        SoundSwitch.initialize(preferences);
        SoundsPool.setSoundSwitch(SoundSwitch.get());
        SoundsPool.initialize(this);
        Sounds.initialize(this);

        buildUID();
        startService(new Intent(this, PushNotificationService.class));

    }

    public CasinoSharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * On first launch, generates a 32-character id from a 41-symbol alphabet and saves it under
     * "UID"; later launches reuse it. Settings.uid is set either way, and Connection.open sends it
     * during the handshake.
     */
    private void buildUID(){
        String uid = preferences.getString("UID", null);
        if(uid==null){
            char chars[] = "0123456789QWERTYUIOPASDFGHJKLZXCVBNM._-=+".toCharArray();
            int clen = chars.length;
            Random rnd = Main.RANDOM;
            StringBuilder sb = new StringBuilder();
            for(int i=0; i<32;i++) {
                sb.append(chars[rnd.nextInt(clen)]);
            }
            uid = sb.toString();
            preferences.saveString("UID", uid);
        }
        Settings.uid = uid;
    }


}
