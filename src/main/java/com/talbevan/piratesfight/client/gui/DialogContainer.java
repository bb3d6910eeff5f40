/*
 * Builds a centered yes/no popup, hidden at first, with a title, a close icon in the top-right
 * corner and two buttons whose labels are their children. Every touchable part tints itself gray
 * while pressed and back to white on release or cancel. A release fires the matching click
 * handler, which subclasses override, and init runs last so subclasses can add to a fully built
 * dialog.
 */
package com.talbevan.piratesfight.client.gui;

import android.app.Activity;

import com.rensabex.glsettings.GLSettings;

public class DialogContainer extends TouchableContainer {
    /**
     * Boxed Integer, unboxed wherever it is passed as the int layer.
     */
    public static final Integer Z_INDEX = 200;
    protected TouchableContainer buttonYes;
    protected TouchableContainer buttonNo;
    protected Text textTitle;
    protected Text textYes;
    protected Text textNo;
    protected Activity activity;
    protected TouchableImage imgClose;

    public DialogContainer(final Activity activity, String title, String textYesKey, String textNoKey,
                           int zLayer) {
        this(Atlas.popup_back, Atlas.battle_delete_icon, activity, title, textYesKey,
                textNoKey);
        setLayer(zLayer);
    }

    public DialogContainer(final Activity activity, String title, String textYesKey, String textNoKey) {
        this(Atlas.popup_back, Atlas.battle_delete_icon, activity, title, textYesKey,
                textNoKey);
    }

    public DialogContainer(Atlas.Item spritePath, Atlas.Item iconPath, final Activity activity, String title, String textYesKey, String textNoKey) {
        // By default the dialog covers 80% of the GL width and 60% of the GL height.
        this(spritePath, iconPath, activity, GLSettings.getGLWidth() * 0.8f, GLSettings.getGLHeight() * 0.6f, title,
                textYesKey, textNoKey);
    }

    public DialogContainer(Atlas.Item spritePath, Atlas.Item iconPath, final Activity activity, float width, float height,
                           String title, String textYesKey, String textNoKey) {
        // Positioned absolutely and anchored at its center, so (0, 0) places the dialog's middle
        // at the screen origin.
        super(spritePath, 0, 0, width, height, false, Z_INDEX, BasePoint.CENTER);
        this.activity = activity;
        // The title sits a quarter of the dialog's height above the center.
        textTitle = new Text(0, height / 4, title, "arial.ttf", 0.12f, Color.WHITE, true, 1,
                BasePoint.CENTER);
        textYes = new Text(0, 0, textYesKey, "arial.ttf", 0.12f, Color.WHITE, true, 0,
                BasePoint.LEFT_CENTER);
        textNo = new Text(0, 0, textNoKey, "arial.ttf", 0.12f, Color.WHITE, true, 0,
                BasePoint.RIGHT_CENTER);
        textTitle.setStrokeWidth(0);
        textYes.setStrokeWidth(0);
        textNo.setStrokeWidth(0);
        // Inset 0.025 from the top-right corner, anchored by its own top-right so the 0.1 square
        // stays inside the dialog.
        imgClose = new TouchableImage(iconPath, width / 2 - 0.025f, height / 2 - 0.025f, 0.1f, 0.1f, true, 1, BasePoint.RIGHT_TOP) {
            @Override
            public boolean onCancel(PointerInfo info) {
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onCancel(info);
            }

            @Override
            public boolean onPress(PointerInfo info) {
                setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
                return super.onPress(info);
            }

            @Override
            public boolean onUp(PointerInfo info) {
                // The action fires before the white tint is restored and before the base onUp
                // runs.
                onCloseButtonClick();
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onUp(info);
            }
        };

        // Sits a quarter width left and a quarter height down from the center, sized 1.5 times its
        // label so the text has padding.
        buttonYes = new TouchableContainer(-width / 4, -height / 4, textYes.getWidth() * 1.5f, textYes.getHeight() * 1.5f, true, Z_INDEX, BasePoint.LEFT_CENTER) {
            @Override
            public boolean onCancel(PointerInfo info) {
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onCancel(info);
            }

            @Override
            public boolean onPress(PointerInfo info) {
                setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
                return super.onPress(info);
            }

            @Override
            public boolean onUp(PointerInfo info) {
                onYesButtonClick();
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onUp(info);
            }
        };

        buttonNo = new TouchableContainer(width / 4, -height / 4, textNo.getWidth() * 1.5f, textNo.getHeight() * 1.5f, true,
                Z_INDEX, BasePoint.RIGHT_CENTER) {
            @Override
            public boolean onCancel(PointerInfo info) {
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onCancel(info);
            }

            @Override
            public boolean onPress(PointerInfo info) {
                setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
                return super.onPress(info);
            }

            @Override
            public boolean onUp(PointerInfo info) {
                onNoButtonClick();
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onUp(info);
            }
        };

        add(textTitle);
        add(imgClose);
        // The labels are attached to their buttons before the buttons join the dialog, so the
        // onAdd cascade from add reaches them too.
        buttonYes.add(textYes);
        buttonNo.add(textNo);
        add(buttonYes);
        add(buttonNo);

        // The dialog stays hidden until shown. The init hook runs after every child exists.
        setVisible(false);
        init();
    }

    protected void init() {

    }

    public void onCloseButtonClick() {
        hide();
    }

    public void onNoButtonClick() {
        hide();
    }

    /**
     * Unlike close and no, the base yes reaction does not hide the dialog.
     */
    public void onYesButtonClick() {

    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }
}
