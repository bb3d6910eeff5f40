/*
 * Draws a horizontal progress bar: a full-length fill image inside a border, covered from the
 * right by a dark strip whose width and texture shrink as progress grows. A mask frame sits above
 * them, and three text labels show status, speed and remaining time. Callers set the labels and
 * the 0..1 fraction independently, and nothing is animated here.
 */
package com.talbevan.tank.client.gui.start_contents;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Text;

public class ProgressBar extends Container {
    private Container main;

    private Text info;

    private Text infoLeftTime;
    private Text infoSpeed;

    private Atlas.Item textureDark;

    private Container progressDark;
    private Container progress;
    private Container border;
    private final static float WIDTH_FACTOR = 0.78f;
    private final static float HEIGHT_FACTOR = 0.11f;

    float maxProgress;

    public ProgressBar(Atlas.Item mask, Atlas.Item image, Atlas.Item textureDark, float x, float y, float width, float height) {
        super(x, y, width, height, true,
                1023, BasePoint.CENTER);
        main = new Container(mask, 0f, 0f, width, height, true, 2, BasePoint.CENTER);

        this.textureDark = textureDark;

        // The border is 78% of the width and 11% of the height, raised by height/12.4; for a width
        // of 1 it is 0.78 wide, which gives a maxProgress of 0.819.
        border = new Container(0f, getHeight() / 2f / 6.2f, width * WIDTH_FACTOR, height * HEIGHT_FACTOR, true, 0, BasePoint.CENTER);
        maxProgress = border.getWidth() * 1.05f;
        progress = new Container(image, 0f, 0f, border.getWidth(), border.getHeight(), true, 0, BasePoint.CENTER);

        // The dark strip's right-center point sits at maxProgress/2, so changing its width moves
        // only its left edge; z-index 1 keeps it over the fill at 0.
        progressDark = new Container(textureDark, maxProgress / 2f, 0f, maxProgress, border.getHeight(), true, 1, BasePoint.RIGHT_CENTER);

        info = new Text(progress.getWidth() / 3f, height / 2.5f, "", "helvetica_neue_cyr_bold.otf", 0.1f ,
                Color.WHITE, true, 3, BasePoint.RIGHT_TOP);

        float y2 = -height / 7.f;

        infoSpeed = new Text(-progress.getWidth() / 2f, y2, "", "helvetica_neue_cyr_bold.otf", 0.1f ,
                Color.WHITE, true, 3, BasePoint.LEFT_TOP);

        infoLeftTime = new Text(progress.getWidth() / 2f, y2, "", "helvetica_neue_cyr_bold.otf", 0.1f ,
                Color.WHITE, true, 3, BasePoint.RIGHT_TOP);

        border.add(progress);
        border.add(progressDark);

        add(border);
        // The mask is added after the border with z-index 2, so it frames the fill and dark strip;
        // the texts use z-index 3 above it.
        add(main);
        add(info);
        add(infoSpeed);
        add(infoLeftTime);
    }

    public void setInfo(String textString) {
        info.setText(textString);
    }

    public void setInfoLeftTime(String textString) {
        infoLeftTime.setText(textString);
    }

    public void setInfoSpeed(String textString) {
        infoSpeed.setText(textString);
    }

    public void setProgress(float progress) {
        if (progress > 1.f)
            progress = 1.f;
        else if (progress < 0.f)
            progress = 0.f;

        // For example, progress 0.25 with maxProgress 0.819 gives a dark width of about 0.614, and
        // the texture's right edge moves in by 25% of its span, so the left 75% of the dark image
        // is shown.
        progressDark.setWidth((1.f - progress) * maxProgress);
        progressDark.setTextureCoords(textureDark.l, textureDark.t, textureDark.r -
                (textureDark.r - textureDark.l) * progress, textureDark.b);
    }
}
