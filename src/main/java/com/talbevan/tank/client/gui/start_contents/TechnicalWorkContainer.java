/*
 * Shows a page, twice the GL width and height, with a gray-tinted loading image behind three gear
 * images, a localized maintenance message and an optional info line, laid out by a vertically
 * centering aligning container. While the page is visible, process spins the large gear one way
 * and the two small gears the other way at twice its rate. setInfo and show re-run the alignment
 * so the layout follows the text.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.content.Context;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankStartSurfaceContent;

/**
 * Контейнер - технические работы
 *
 */
public class TechnicalWorkContainer extends Screen {
    private final static float RADIUS_FACTOR = 0.5f;

    protected Container progress0;
    protected Container progress;
    protected Container progress2;
    protected Text msg;
    protected Text info;
    protected float angle;
    protected float angle2;
    protected Color color;
    private AligningContainer main;

    private Container progressContainer;

    public TechnicalWorkContainer(Context context, TankStartSurfaceContent surface) {
        super(Atlas2.battle_loadingscreen_1, 0, 0,
                GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false,
                DialogContainer.Z_INDEX + 5, BasePoint.CENTER);

        color = new Color(Color.WHITE);
        angle = 0;
        angle2 = 0;

        main = new AligningContainer(0f, 0f, GLSettings.getGLWidth() * 2,
                GLSettings.getGLHeight() * 2, false,
                DialogContainer.Z_INDEX + 5, BasePoint.CENTER, Aligner.VER_CENTER);
        setColor(Color.GRAY);

        float size = 0.3f;
        progress = new Container(Atlas2.gears_gear_2, 0f, 0f, size, size, true, 0, BasePoint.CENTER);
        // For size 0.3, the half-size side gears sit at about (-0.196, 0.065) and (0.196, -0.065).
        float offsetX = progress.getWidth() * 3 / 4.6f;
        float offsetY = progress.getHeight() / 4.6f;
        progress0 = new Container(Atlas2.gears_gear_1, -offsetX, offsetY, size / 2.f, size / 2.f, true, 0, BasePoint.CENTER);
        progress2 = new Container(Atlas2.gears_gear_3, offsetX, -offsetY, size / 2.f, size / 2.f, true, 0, BasePoint.CENTER);

        float progressHeight = 0.54f;

        float xy = progress0.getWidth() * 2;

        // The width covers the big gear plus two small-gear widths, 0.3 + 2 * 0.15 = 0.6; the
        // message is placed 0.06 above the bottom edge of this 0.54-high box, at y -0.21.
        progressContainer = new Container(0f, 0f, progress.getWidth() + xy, progressHeight, true, 0, BasePoint.CENTER);

        msg = new Text(0f, -progressContainer.getHeight() / 2f + 0.06f, context.getResources().getString(R.string.technical_work),
                "helvetica_neue_cyr_roman.otf", 0.12f, Color.WHITE, true, 0, BasePoint.CENTER);
        msg.setMaxLineWidth(GLSettings.getGLWidth() * 2 * 0.9f);
        msg.setLineAlign(0.5f);
        progressContainer.add(msg);

        this.info = new Text(0f, GLSettings.getGLHeight() / 4.f, "", "helvetica_neue_cyr_roman.otf",
                0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
        this.info.setStrokeWidth(0f);
        this.info.setMaxLineWidth(GLSettings.getGLWidth() * 2 * 0.9f);
        this.info.setLineAlign(0.5f);

        progressContainer.add(progress);
        progressContainer.add(progress0);
        progressContainer.add(progress2);

        main.add(progressContainer);
        main.add(this.info);

        add(main);

        progress.useFiltering(false);
        progress0.useFiltering(false);
        progress2.useFiltering(false);

        setVisible(false);
    }

    public void setInfo(final String text) {
        this.info.setText(text);
        // Alignment is redone after setText so the vertically centered layout is recomputed for
        // the new text.
        main.align();
    }

    @Override
    public void process(float delta) {
        // Angles advance only while the page is visible, so a hidden page keeps its last rotation.
        if (isVisible()) {
            angle += delta * 0.1f;
            angle2 += delta * 0.2f;

            // Subtracting 360 once keeps each angle within 0..360 as long as one frame adds less
            // than 360; at 0.1 per unit of delta, the angle reaches 360 after 3600 units.
            if (angle > 360f)
                angle -= 360f;

            if (angle2 > 360f)
                angle2 -= 360f;

            progress.setRotation(angle);
            // The small gears are half the size, so they turn at twice the rate and in the
            // opposite direction to the big gear.
            progress0.setRotation(-angle2);
            progress2.setRotation(-angle2);
        }
    }


    @Override
    public void show() {
        super.show();
        main.align();
    }
}
