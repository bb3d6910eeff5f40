/*
 * Dialog that shows a long text inside a clipped scroll area over a black, 75%-alpha touchable
 * layer, with a close image in its top-right corner. show(String) replaces the text, resizes the
 * scrolled content to fit it and then shows the dialog. Releasing the close image calls
 * onCloseButtonClick, which hides the dialog and can be overridden.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.app.Activity;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.ScrollContainer;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.TouchableImage;

public class ScrollDlg extends TouchableContainer {

    public static final Integer Z_INDEX = 200;
    protected TouchableImage imgClose;
    protected Text info;
    protected Container scrollData;
    protected Activity activity;

    public ScrollDlg(Atlas.Item main, Atlas.Item imgClose, Activity activity, float width, float height, String info) {
        super(main, 0f, 0f, width, height, false, Z_INDEX, BasePoint.CENTER);

        BasePoint basePoint = BasePoint.CENTER;

        this.activity = activity;
        // The dim layer is twice the GL width and height and is itself touchable, with z-index 0
        // under the text and close image.
        Container gray0 = new TouchableContainer(Atlas2.background, 0f, 0f, GLSettings.getGLWidth()
                * 2f, GLSettings.getGLHeight() * 2f, false, 0, basePoint);
        gray0.setColor(new Color(0, 0, 0, 0.75f));
        add(gray0);

        this.info = new Text(0f, 0f, info, "arial.ttf",
                0.08f, Color.WHITE, true, 1, basePoint);
        this.info.setLineAlign(0f);
        // The text wraps at 80% of the dialog width, which is narrower than the scroll area's full
        // width.
        this.info.setMaxLineWidth(getWidth() * 0.8f);
        this.info.setStrokeWidth(0f);

        // The scrolled content starts at exactly the text's height; setInfo later recomputes it
        // with 0.1 extra.
        scrollData = new Container(0f, 0f, width, this.info.getHeight(), true, 0, basePoint);

        ScrollContainer scrollContainer = new ScrollContainer(0f, 0f, width, height * 0.95f, true, 0, basePoint);
        scrollContainer.add(scrollData);
        scrollContainer.setClipMode(1);

        scrollData.add(this.info);

        add(scrollContainer);

        this.imgClose = new TouchableImage(imgClose,
                         width / 2 - 0.025f, height / 2 - 0.025f, 0.1f, 0.1f, true, 1, BasePoint.RIGHT_TOP) {

            @Override
            public boolean onCancel(PointerInfo info) {
                this.setColor(new Color(1f, 1f, 1f, 1f));
                return super.onCancel(info);
            }

            @Override
            public boolean onPress(PointerInfo info) {
                this.setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
                return super.onPress(info);
            }

            /**
             * Нажать кнопку закрытия
             */
            @Override
            public boolean onUp(PointerInfo info) {
                // The dialog is closed before the button's colour is restored from the 0.8 grey
                // set on press.
                ScrollDlg.this.onCloseButtonClick();

                this.setColor(new Color(1f, 1f, 1f, 1f));
                return super.onUp(info);
            }
        };

        add(this.imgClose);

        setVisible(false);
    }

    public void onCloseButtonClick() {
        hide();
    }

    public void setInfo(final String info) {
        this.info.setText(info);
        // The height must be set after setText because it reads the newly measured text height;
        // for a text 1.2 tall, the content becomes 1.3.
        this.scrollData.setHeight(this.info.getHeight() + 0.1f);
    }

    public void show(final String info) {
        setInfo(info);
        show();
    }
}
