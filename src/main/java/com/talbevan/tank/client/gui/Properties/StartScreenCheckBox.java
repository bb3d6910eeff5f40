/*
 * Builds a start-screen row made of a checkbox Switcher, a white label and a blue link text, each
 * label in its own touchable container. Pressing the label flips the switcher. Pressing the link
 * calls the overridable onLinkPress. Switcher changes are relayed to onChange. Of this container's
 * own touch handlers, only cancel is routed to the switcher; move, press and up defer to the
 * superclass.
 */
package com.talbevan.tank.client.gui.Properties;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Switcher;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;

import java.util.List;

public class StartScreenCheckBox extends TouchableContainer {

    protected Text text;
    protected Text textLink;
    protected Switcher switcher;

    public StartScreenCheckBox(String text, String link, float x, float y, float w, float h, float textSize, Atlas.Item item, Atlas.Item item1, boolean needCheck) {
        super(x, y, w, h, true, 0, BasePoint.CENTER);
        StartScreenCheckBox cb = this;

        // Switcher width is 1.2h, e.g. h 50 gives 60.
        float size = h * 1.2f;


        this.text = new Text(0, 0, text, "arial.ttf", textSize, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
        this.text.setStrokeColor(new Color(0,0,0,140));
        this.textLink = new Text(0, 0, link, "arial.ttf", textSize, Color.BLUE, true, 0, BasePoint.LEFT_CENTER);
        this.textLink.setStrokeColor(new Color(0,0,0,140));

        // Link offset: with label width 200, link width 80 and size 60, this gives 60.01 + 60 =
        // 120.01.
        float link_left = size + 0.01f + (this.text.getWidth() - this.textLink.getWidth()) / 2;
        Container CLink = new TouchableContainer(link_left, 0, this.textLink.getWidth(), this.textLink.getHeight(), true, 0, BasePoint.LEFT_CENTER) {

            @Override
            public boolean onPress(PointerInfo ownerPointerInfo) {
                // Hook runs before the link container's default press handling.
                StartScreenCheckBox.this.onLinkPress();
                return super.onPress(ownerPointerInfo);
            }
        };


        CLink.add(this.textLink);

        // With the same numbers, -(200 + 80)/2 + 60 = -80.
        float text_left = -(this.text.getWidth() + this.textLink.getWidth()) / 2 + size;

        Container CText = new TouchableContainer(text_left, 0, this.text.getWidth(), this.text.getHeight(), true, 0, BasePoint.LEFT_CENTER) {

            @Override
            public boolean onPress(PointerInfo ownerPointerInfo) {
                // Flips the checked state first, then forwards the press to the switcher.
                StartScreenCheckBox.this.switcher.setChecked(!StartScreenCheckBox.this.switcher.isChecked());
                return StartScreenCheckBox.this.switcher.onPress(ownerPointerInfo);
            }
        };
        CText.add(this.text);

        float slider_left = CText.getLeft();
        // Anchored by its right-centre at the label's left edge, so the switcher sits just left of
        // the label, raised by textSize/4.
        this.switcher = new Switcher(slider_left, -textSize / 4, size, h / 46 * 68, true, 0, BasePoint.RIGHT_CENTER, item, item1) {
            @Override
            public void onChange(boolean newVal) {
                cb.onChange(newVal);
            }
        };
        // Width is the sum of the three parts' widths.
        setWidth(this.switcher.getWidth() + CText.getWidth() + CLink.getWidth());
        add(CText);
        add(CLink);
        add(switcher);

        switcher.setCancelMethod(true);
        switcher.setChecked(needCheck);
    }

    public Switcher getSwitcher() {
        return switcher;
    }

    public boolean isChecked() {
        return switcher.isChecked();
    }

    public void setChecked(boolean isChecked, boolean notifyCallback, boolean animate) {
    }

    public void setChecked(boolean isChecked) {
        switcher.setChecked(isChecked);
    }

    @Override
    public boolean onCancel(PointerInfo pi) {
        return switcher.onCancel(pi);
    }

    @Override
    public boolean onMove(List<PointerInfo> points) {
        return super.onMove(points);
    }

    @Override
    public boolean onPress(PointerInfo tiv) {
        return super.onPress(tiv);
    }

    @Override
    public boolean onUp(PointerInfo tiv) {
        return super.onUp(tiv);
    }

    public void onChange(boolean isChecked) {
    }

    /**
     * Empty hook for link presses; override to act on them.
     */
    public void onLinkPress() {
    }
}
