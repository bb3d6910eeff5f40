/*
 * Catalogs sounds, each pairing a sound file name with a resource id, and looks up a constant by
 * its file name.
 */
package com.talbevan.casinosdk.common.sound;

public enum Sound {
    POKER_WIN("", 0);

    private String soundFile;
    private int resourceId;

    private Sound(String soundFile, int resourceId) {
        this.soundFile = soundFile;
        this.resourceId = resourceId;
    }

    /**
     * Linear scan that returns the first constant whose file name equals the argument, or null
     * when none matches.
     */
    public static Sound findResource(String valueSearch) {
        for (Sound sound : values()) {
            if (sound.getSoundFile().equals(valueSearch)) {
                return sound;
            }
        }
        return null;
    }

    public String getSoundFile() {
        return soundFile;
    }

    public int getResourceId() {
        return resourceId;
    }
}
