/*
 * Shows tutorial information messages in a popup with an extra full-height image, an optional
 * rotated tank picture and an OK button that closes the popup. showMessage picks a message by
 * index and stores its original title. It then sets the display time and text size and calls
 * initInfoMessageLayout, which calls the overridden resize. resize reads the stored title to
 * decide whether the tank picture is shown and the popup made taller. Sound tags in the message
 * text are played once, when the message is shown.
 */
package com.talbevan.tank.client.gui;

import android.os.SystemClock;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.InfoMessageContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.tank.common.net.bean.game.InformationMessage;
import com.talbevan.tank.common.types.GravityType;

import java.util.concurrent.TimeUnit;

public class TankTutorInfoMessageContainer extends InfoMessageContainer {

    protected Image tankTutor;
    protected Text btnOkText;
    protected TouchableContainer btnOkContainer;
    protected Image sexy;
    /**
     * Holds the message title as it was before showMessage blanks it, so resize can still detect
     * the tank-tutor marker.
     */
    protected String title;

    public TankTutorInfoMessageContainer(Activity3D activity) {
        super(activity);
        // The image is twice the GL half-height tall, so it spans the full screen height from
        // bottom edge -GLHeight, and its width keeps the atlas aspect ratio.
        sexy = new Image(Atlas.popup_yulya, -GLSettings.getGLWidth() / 4f + getWidth() / 2, -GLSettings.getGLHeight(),
                2 * Atlas.popup_yulya.aspect * GLSettings.getGLHeight(), 2 * GLSettings.getGLHeight(), false, 1, BasePoint.LEFT_DOWN);

        btnOkText = new Text(0, 0, "OK", "b_arial.ttf", 0.15f, Color.WHITE, true, 0, BasePoint.RIGHT_DOWN);
        btnOkText.setStrokeWidth(0f);
        // The touch area is anchored by its right-bottom corner, 0.2 in from the right edge and
        // 0.1 up from the bottom, and sized to the OK text.
        btnOkContainer = new TouchableContainer(getWidth() / 2 - 0.2f, -getHeight() / 2 + 0.1f, btnOkText.getWidth(), btnOkText.getHeight(), true, 1, BasePoint.RIGHT_DOWN) {
            @Override
            public boolean onPress(PointerInfo info) {
                onClickBtnOK();
                // Returning true reports the press as handled by this button.
                return true;
            }
        };

        btnOkContainer.add(btnOkText);
        // Provisional placement; resize recomputes top, size and rotation every time the layout is
        // applied.
        tankTutor = new Image(Atlas.tutor_tank, 0, -getHeight() / 4, getHeight() / 2.5f, getHeight() / 2.5f / Atlas.tutor_tank.aspect, true, 1, BasePoint.CENTER);
        tankTutor.setRotation(90);
        tankTutor.useFiltering(true);
        sexy.useFiltering(true);
        add(tankTutor);
        add(sexy);
        add(btnOkContainer);
    }

    @Override
    protected void initInfoMessageLayout(GravityType gravityType, float absoluteWidth, float absoluteHeight) {
        // The percentages apply to the full GL span, twice the half-extent, so absoluteWidth 50
        // gives a width equal to GLWidth.
        float width = GLSettings.getGLWidth() * 2 * absoluteWidth / 100;
        float height = GLSettings.getGLHeight() * 2 * absoluteHeight / 100;

        // Position is fixed at a quarter of the screen left and up, whatever gravity the message
        // asks for.
        setPosition(-GLSettings.getGLWidth() / 4, GLSettings.getGLHeight() / 4);
        resize(width, height);
    }

    /**
     * Kept separate from the touch handler so subclasses can change what OK does.
     */
    protected void onClickBtnOK() {
        closeLayoutCloud();
    }

    @Override
    public void resize(float width, float height) {
        if ("TANK_TUTOR_VISIBLE".equals(title)) {
            tankTutor.setVisible(true);
            // The tutor variant is 45% taller than requested, e.g. 1.0 becomes 1.45, to make room
            // for the tank picture below the text.
            height *= 1.45d;
            // getHeight() here still returns the size from before super.resize below.
            description.setTop(getHeight() / 8);
        } else {
            tankTutor.setVisible(false);
            description.setTop(0);
        }
        super.resize(width, height);
        sexy.setLeft(-GLSettings.getGLWidth() / 4 + getWidth() / 2);
        sexy.setHeight(2 * GLSettings.getGLHeight());
        sexy.setWidth(2 * Atlas.popup_yulya.aspect * GLSettings.getGLHeight());
        btnOkContainer.setLeft(getWidth() / 2 - 0.2f);
        btnOkContainer.setTop(-getHeight() / 2 + 0.1f);
        // The tank picture depends on the new height, so these lines have to run after
        // super.resize.
        tankTutor.setTop(-getHeight() / 3);
        tankTutor.setHeight(getHeight() / 3 / Atlas.tutor_tank.aspect);
        tankTutor.setWidth(getHeight() / 3);
        // Rotation is set again after the width and height change, which keeps the picture turned
        // 90 degrees.
        tankTutor.setRotation(90);
    }

    @Override
    public void showMessage(boolean newMessage, int messageNumber) {
        // Out-of-range indexes and an empty list leave the popup unchanged, though the visible
        // timestamp below is still refreshed.
        if (informationMessages != null && !informationMessages.isEmpty() && messageNumber < informationMessages.size()) {
            InformationMessage message = informationMessages.get(messageNumber);
            // Saved before the marker title is cleared, because resize, reached through
            // initInfoMessageLayout, checks this field.
            title = message.getTitle();
            if ("TANK_TUTOR_VISIBLE".equals(message.getTitle())) {
                message.setTitle("");
            }
            // The edit-components marker is removed from the title and the main container's
            // texture is left unchanged; every other title turns that texture on.
            if ("PRESS_EDIT_COMPONENTS".equals(message.getTitle())) {
                message.setTitle("");
            } else {
                mainContainer.setVisibleTexture(true);
            }
            if (!newMessage) {
                numberMessage++;
            }
            if (message.getDurationTime() != null) {
                // Duration arrives in seconds, so 5 becomes 5000 ms; without one the message lasts
                // 10000 ms.
                durationTimeInfoMessage = TimeUnit.SECONDS.toMillis(message.getDurationTime());
            } else {
                durationTimeInfoMessage = 10000;
            }
            if (message.getAbsoluteHeight() != null) {
                setTextSize(message.getTextSize() == null ? TEXT_SIZE_MESSAGE : message.getTextSize());
                // Custom sizes are used only when the message carries an absolute height.
                initInfoMessageLayout(message.getGravity(), message.getAbsoluteWidth().intValue(), message.getAbsoluteHeight().intValue());
            } else {
                setTextSize(TEXT_SIZE_MESSAGE);
                initInfoMessageLayout(message.getGravity(), ABSOLUTE_WIDTH_MESSAGE, ABSOLUTE_HEIHGT_MESSAGE);
            }
            String sMessage = message.getMessage();
            if (sMessage.contains("<snd")) {
                try {
                    // sound name runs from after "<snd:" up to and including "ogg"
                    int index1 = sMessage.indexOf("<snd:") + 5;
                    // The end index points at the ">" after "ogg", so substring stops just before
                    // it.
                    int index2 = sMessage.indexOf("ogg>") + 4 - 1;
                    String soundReference = sMessage.substring(index1, index2);
                    activity.play(Sound.findResource(soundReference), 1);
                } catch (Exception e) {
                    // A missing or malformed tag is logged and the text is still shown.
                    Logger.error("Bad sound parse " + sMessage, e);
                }

            }
            String htmlText;
            if (message.getTitle() == null || message.getTitle().length() == 0) {
                htmlText = sMessage;
            } else {
                // A non-empty title becomes a first line, separated from the body by an HTML line
                // break.
                htmlText = new StringBuilder(message.getTitle()).append("<br>").append(sMessage).toString();
            }
            description.setHtmlText(htmlText, textSize);
            mainContainer.setVisible(true);
        }
        lastVisibleMessage = SystemClock.elapsedRealtime();
    }
}
