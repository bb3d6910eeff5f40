/*
 * Resolves an image name for HTML text by first loading it from the app's external "resources"
 * directory and, failing that, looking it up in TabsMainActivity.DRAWABLES_IDS_MAP. Each source
 * has its own base sizes chosen by display-height tiers. The chosen size is multiplied by the
 * scale factor. When neither lookup finds the name, null is returned.
 */
package com.talbevan.piratesfight.client.gui.android.image_getter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;

public class ScalableImageGetter implements Html.ImageGetter {

    private Activity activity;
    /**
     * The one-argument constructor leaves this at 1, so sizes are the plain tier values.
     */
    private float scale = 1;

    public ScalableImageGetter(Activity activity, float scale) {
        super();
        this.scale = scale;
        this.activity = activity;
    }

    public ScalableImageGetter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Drawable d;
        d = SoftResources.get(FileUtils.createExternalDir(activity, "resources").toString() + "/" + source);

        if (d != null) {
            if (display.getHeight() <= 320) {
                // Scaled sizes are truncated by the int cast. At scale 1.5 on a 480-pixel-high
                // display the bounds are 60x60; at scale 0.9 on a 320-pixel-high display, 30 times
                // 0.9 gives 27.
                d.setBounds(0, 0, (int) (30f * scale), (int) (30f * scale));
            } else if (display.getHeight() <= 480) {
                d.setBounds(0, 0, (int) (40f * scale), (int) (40f * scale));
            } else if (display.getHeight() <= 800) {
                d.setBounds(0, 0, (int) (60f * scale), (int) (60f * scale));
            } else if (display.getHeight() <= 1200) {
                d.setBounds(0, 0, (int) (75f * scale), (int) (75f * scale));
            } else {
                d.setBounds(0, 0, (int) (75f * scale), (int) (75f * scale));
            }
        } else {
            // When the map has no entry for the name, d stays null and the method returns null.
            Integer id = TabsMainActivity.DRAWABLES_IDS_MAP.get(source);
            if (id != null) {
                d = SoftResources.get(id.intValue());
                if (display.getHeight() <= 320) {
                    // Map icons start smaller than file images in the lower tiers (22 against 30),
                    // but reach 80 above 1200 pixels, where file images stop at 75.
                    d.setBounds(0, 0, (int) (22f * scale), (int) (22f * scale));
                } else if (display.getHeight() <= 480) {
                    d.setBounds(0, 0, (int) (30f * scale), (int) (30f * scale));
                } else if (display.getHeight() <= 800) {
                    d.setBounds(0, 0, (int) (40f * scale), (int) (40f * scale));
                } else if (display.getHeight() <= 1200) {
                    d.setBounds(0, 0, (int) (55f * scale), (int) (55f * scale));
                } else {
                    d.setBounds(0, 0, (int) (80f * scale), (int) (80f * scale));
                }
            }
        }
        return d;
    }
}
