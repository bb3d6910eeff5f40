/*
 * Picks a background texture by display width. Each preset holds three configs, for reference
 * screens 480, 800 and 960 pixels wide. Every getTexture or getProportion call scans them from the
 * widest down and takes the first whose width does not exceed the display's widthPixels. The
 * proportion returned is that config's reference width divided by its height.
 */
package com.talbevan.casinosdk.common;

import android.util.Log;

import com.talbevan.casinosdk.activity.CasinoActivity;

public class Background {

    public static final Background SLOT_AZTEC = new Background(
            new BackgroundConfig("textures/slot/slot_back_aztec_320.png", 480f, 320f),
            new BackgroundConfig("textures/slot/slot_back_aztec_480.png", 800f, 480f),
            new BackgroundConfig("textures/slot/slot_back_aztec_640.png", 960f, 640f)
    );

    public static final Background SLOT_EGYPT = new Background(
            new BackgroundConfig("textures/slot/slot_back_egypt_320.png", 480f, 320f),
            new BackgroundConfig("textures/slot/slot_back_egypt_480.png", 800f, 480f),
            new BackgroundConfig("textures/slot/slot_back_egypt_640.png", 960f, 640f)
    );

    public static final Background SLOT_BAR = new Background(
            new BackgroundConfig("textures/slot/slot_back_bar_320.png", 480f, 320f),
            new BackgroundConfig("textures/slot/slot_back_bar_480.png", 800f, 480f),
            new BackgroundConfig("textures/slot/slot_back_bar_640.png", 960f, 640f)
    );

    public static final Background SLOT_FRUIT = new Background(
            new BackgroundConfig("textures/slot/slot_back_fruit_320.png", 480f, 320f),
            new BackgroundConfig("textures/slot/slot_back_fruit_480.png", 800f, 480f),
            new BackgroundConfig("textures/slot/slot_back_fruit_640.png", 960f, 640f)
    );

    public static final Background MENU = new Background(
            new BackgroundConfig("textures/ui/menu_back_320.png", 480f, 320f),
            new BackgroundConfig("textures/ui/menu_back_480.png", 800f, 480f),
            new BackgroundConfig("textures/ui/menu_back_640.png", 960f, 640f)
    );

    /**
     * Must be ordered by increasing screenWidth, since getMatchConfig scans from the end to find
     * the widest config that fits.
     */
    private BackgroundConfig[] backgroundConfigs;

    public Background(BackgroundConfig ... backgroundConfigs) {
        this.backgroundConfigs = backgroundConfigs;
    }

    public String getTexture(CasinoActivity activity) {
        return getMatchConfig(activity).getTexture();
    }

    public float getProportion(CasinoActivity activity) {
        return getMatchConfig(activity).getProportion();
    }

    private BackgroundConfig getMatchConfig(CasinoActivity activity) {
        // Example: a display 720 pixels wide skips 960 and 800 and matches 480, giving the _320
        // texture and proportion 1.5.
        for (int i = backgroundConfigs.length - 1; i >= 0; i--) {
            BackgroundConfig config = backgroundConfigs[i];
            if (config.match(activity.getDisplayMetrics().widthPixels)) {
                Log.i("S2W", String.format("%s", config));
                return config;
            }
        }
        // Displays narrower than every config (below 480 for the presets) fall back to the widest
        // config. An empty array makes this index throw ArrayIndexOutOfBoundsException.
        return backgroundConfigs[backgroundConfigs.length - 1];
    }

    private static class BackgroundConfig {

        private String texture;
        private float proportion;
        private float screenWidth;
        private float screenHeight;

        private BackgroundConfig(String texture, float screenWidth, float screenHeight) {
            this.texture = texture;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            // 800 by 480 gives about 1.667; 480 by 320 and 960 by 640 both give 1.5.
            this.proportion = screenWidth / screenHeight;
        }

        public String getTexture() {
            return texture;
        }

        public float getProportion() {
            return proportion;
        }

        public boolean match(float width) {
            // A config fits when the display is at least as wide as its reference width.
            return screenWidth <= width;
        }

        @Override
        public String toString() {
            return "BackgroundConfig{" +
                    "texture='" + texture + '\'' +
                    ", proportion=" + proportion +
                    ", screenWidth=" + screenWidth +
                    ", screenHeight=" + screenHeight +
                    '}';
        }
    }

}
