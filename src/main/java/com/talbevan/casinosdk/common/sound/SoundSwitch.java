/*
 * Holds the app-wide sound on/off flag as a singleton backed by CasinoSharedPreferences under the
 * key SOUND_ENABLE. get returns null until initialize has run. The flag is read from preferences
 * once, defaulting to true, then cached, and every change is written back.
 */
package com.talbevan.casinosdk.common.sound;

import com.talbevan.casinosdk.common.CasinoSharedPreferences;

public class SoundSwitch {

    private static SoundSwitch instance;
    /**
     * Boxed, so that null means not yet loaded from preferences.
     */
    private Boolean enable;
    private CasinoSharedPreferences casinoSharedPreferences;

    private SoundSwitch(CasinoSharedPreferences casinoSharedPreferences) {
        this.casinoSharedPreferences = casinoSharedPreferences;
    }

    /**
     * Each call replaces the instance, which drops the cached flag.
     */
    public static void initialize(CasinoSharedPreferences casinoSharedPreferences) {
        instance = new SoundSwitch(casinoSharedPreferences);
    }

    public static SoundSwitch get() {
        return instance;
    }

    public void changeEnable() {
        boolean enable = isEnable();
        setEnable(!enable);
    }

    public boolean isEnable() {
        if (enable == null) {
            enable = casinoSharedPreferences.getBoolean("SOUND_ENABLE", true);
        }
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        casinoSharedPreferences.saveBoolean("SOUND_ENABLE", this.enable);
    }
}
