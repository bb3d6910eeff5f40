/*
 * Maps each game sound event to one or more bundled .ogg paths and picks the right variant from a
 * shot's power. Every static selector multiplies the power by 2000 and walks ascending thresholds
 * (30, 57, 87, 122) from the smallest tier to the biggest, so a value exactly on a threshold falls
 * into the next tier up. Constants built with several files return one of them at random on each
 * call to getSoundFile.
 */
package com.talbevan.piratesfight.client.sound;

import java.util.Random;

public enum Sound {
    //shooting
    CANNON_AUTO("/sounds/machinegun2_shoot1.ogg",
            "/sounds/machinegun2_shoot2.ogg"),
    CANNON_SMALL("/sounds/tank_small_shoot1.ogg",
            "/sounds/tank_small_shoot2.ogg"),
    CANNON_MIDDLE("/sounds/tank_middle_shoot1.ogg",
            "/sounds/tank_middle_shoot2.ogg"),
    CANNON_MIDDLE2("/sounds/tank_middle2_shoot1.ogg",
            "/sounds/tank_middle2_shoot2.ogg"),
    CANNON_BIG("/sounds/tank_big_shoot1.ogg",
            "/sounds/tank_big_shoot2.ogg"),
    ROCKET("/sounds/katusha.ogg"),

    //missed
    MISS_SMALL("/sounds/ground_small_hit.ogg"),
    MISS_MIDDLE("/sounds/ground_middle_hit.ogg"),
    MISS_BIG("/sounds/ground_big_hit.ogg"),

    //hitted
    HIT_AUTO("/sounds/machinegun_hit.ogg"),
    HIT_SMALL("/sounds/tank_small_hit.ogg"),
    HIT_MIDDLE("/sounds/tank_middle_hit.ogg"),
    HIT_MIDDLE2("/sounds/tank_middle2_hit.ogg"),
    HIT_BIG("/sounds/tank_big_hit.ogg"),

    //ricochet
    RICOCHET_AUTO("/sounds/machinegun_ricochet.ogg"),
    RICOCHET_SMALL("/sounds/tank_small_ricochet.ogg"),
    RICOCHET_MIDDLE("/sounds/tank_middle_ricochet.ogg"),
    RICOCHET_MIDDLE2("/sounds/tank_middle2_ricochet.ogg"),
    RICOCHET_BIG("/sounds/tank_big_ricochet.ogg"),

    //empty
    EMPTY_AUTO("/sounds/machinegun_empty.ogg"),
    EMPTY_SMALL("/sounds/tank_small_empty.ogg"),
    EMPTY_MIDDLE("/sounds/tank_middle_empty.ogg"),
    EMPTY_MIDDLE2("/sounds/tank_middle2_empty.ogg"),
    EMPTY_BIG("/sounds/tank_big_empty.ogg"),

    //other
    TRACK_BREAK("/sounds/track_break1.ogg",
            "/sounds/track_break1.ogg"),
    ENEMY_EXP("/sounds/enemy_exp.ogg"),
    WEAP_EXP("/sounds/weap_exp.ogg"),

    ;

    /**
     * Paths are resource-relative and start with a slash; the player appends them to its resource
     * directory.
     */
    private String[] soundFiles;

    /**
     * Stays null for single-file constants, and getSoundFile uses that null to mean "always the
     * first file".
     */
    private Random random;

    /**
     * A Random is created only when more than one path is given, so single-file constants never
     * draw a random number.
     */
    Sound(String... soundFiles) {
        this.soundFiles = soundFiles;
        if (soundFiles.length > 1) {
            random = new Random();
        }
    }

    /**
     * Returns null when nothing matches. Constants with several files are compared through
     * getSoundFile, so each call tests only one randomly drawn path of theirs.
     */
    public static Sound findResource(String soundFile) {
        for (Sound s : values()) {
            if (s.getSoundFile().equals(soundFile))
                return s;
        }
        return null;
    }

    /**
     * Example: power 0.02f becomes 40, which is not below 30 but is below 57, so EMPTY_SMALL is
     * returned; 0.1f becomes 200 and gives EMPTY_BIG.
     */
    public static Sound getEmptySound(float power) {
        power *= 1000 * 2;
        if (power < 30)
            return EMPTY_AUTO;
        if (power < 57)
            return EMPTY_SMALL;
        if (power < 87)
            return EMPTY_MIDDLE;
        if (power < 122)
            return EMPTY_MIDDLE2;
        return EMPTY_BIG;
    }

    public static Sound getHitSound(float power) {
        power *= 1000 * 2;
        if (power < 30)
            return HIT_AUTO;
        if (power < 57)
            return HIT_SMALL;
        if (power < 87)
            return HIT_MIDDLE;
        if (power < 122)
            return HIT_MIDDLE2;
        return HIT_BIG;
    }

    /**
     * Misses have only three tiers. Example: 0.05f becomes 100, which is at least 57 and below
     * 122, so MISS_MIDDLE is returned.
     */
    public static Sound getMissSound(float power) {
        power *= 1000 * 2;
        if (power < 57)
            return MISS_SMALL;
        if (power < 122)
            return MISS_MIDDLE;
        return MISS_BIG;
    }

    public static Sound getRicochetSound(float power) {
        power *= 1000 * 2;
        if (power < 30)
            return RICOCHET_AUTO;
        if (power < 57)
            return RICOCHET_SMALL;
        if (power < 87)
            return RICOCHET_MIDDLE;
        if (power < 122)
            return RICOCHET_MIDDLE2;
        return RICOCHET_BIG;
    }

    /**
     * A rocket always gives ROCKET, whatever the power; only non-rocket shots go through the
     * thresholds.
     */
    public static Sound getShootSound(float power, boolean rocket) {
        if (rocket)
            return ROCKET;
        power *= 1000 * 2;
        if (power < 30)
            return CANNON_AUTO;
        if (power < 57)
            return CANNON_SMALL;
        if (power < 87)
            return CANNON_MIDDLE;
        if (power < 122)
            return CANNON_MIDDLE2;
        return CANNON_BIG;
    }

    /**
     * The index is drawn from [0, length), so every listed path can be returned.
     */
    public String getSoundFile() {
        return random == null ? soundFiles[0] : soundFiles[random.nextInt(soundFiles.length)];
    }

    /**
     * Hands back the enum's own array, so writing into it changes what getSoundFile returns.
     */
    public String[] getSoundFiles() {
        return soundFiles;
    }
}
