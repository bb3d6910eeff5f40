/*
 * Full-screen touchable overlay that stays hidden until show is called. It holds a panel with a
 * message and a wait notice, a progress ring that updateProgress turns and cross-fades, and a
 * hidden button whose release leaves the game. It also holds a result caption that
 * setLocationState shows in place of the message. The ring moves only while the overlay is visible
 * and updateProgress is called.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.types.LocationState;

public class CommunicationError extends TouchableContainer {

    protected Text msg;
    protected Text waitFewSeconds;

    protected Container msgContainer;

    protected Container progress;
    protected Image progress2;
    protected Color color;
    protected Container btnToAngarContainer;
    protected float angle;
    protected Image win;

    public CommunicationError(final Activity3D activity, String text) {
        // Covers twice the GL width and height and sits one below the dialog z-index.
        super(text,
                0, 0,
                GLSettings.getGLWidth() * 2f, GLSettings.getGLHeight() * 2f,
                true,
                DialogContainer.Z_INDEX - 1,
                BasePoint.CENTER);

        angle = 0;
        color = new Color(Color.WHITE);

        msgContainer = new Container(Atlas.popup_back, 0, 0, GLSettings.getGLWidth(), GLSettings.getGLHeight() / 2f, true, DialogContainer.Z_INDEX - 1, BasePoint.CENTER);

        msg = new Text(0, 0, activity.getResources().getString(R.string.connection_to_battle), "arial.ttf", 0.12f, Color.LIGHT_GRAY, true, 0, BasePoint.CENTER);
        // The message is raised half its height and the wait text sits half the message height
        // below, so the two stack around the panel centre.
        msg.setTop(msg.getHeight() / 2);
        msg.setLineAlign(0.5f);
        msg.setMaxLineWidth(msgContainer.getWidth() * 0.9f);

        waitFewSeconds = new Text(0, -msg.getHeight() / 2, activity.getResources().getString(R.string.wait_a_few_seconds), "arial.ttf", 0.09f, Color.LIGHT_GRAY, true, 0, BasePoint.CENTER);

        // progress draws the ring itself and holds progress2, a copy turned by 30. updateProgress
        // fades one in as the other fades out.
        progress = new Container(Atlas.download_ring, 0, -GLSettings.getGLHeight() / 2f, 0.3f, 0.3f, true, 0, BasePoint.CENTER);
        progress2 = new Image(Atlas.download_ring, 0, 0, 0.3f, 0.3f, true, 1, BasePoint.CENTER);

        msgContainer.add(msg);
        msgContainer.add(waitFewSeconds);
        add(msgContainer);
        add(progress);

        progress2.setRotation(30);
        progress.add(progress2);

        progress2.useFiltering(true);
        progress.useFiltering(true);

        Text btnContainerText = new Text(0, 0.03f, activity.getResources().getString(R.string.to_angar2), "b_arial.ttf", 0.13f, Color.WHITE, true, 4, BasePoint.CENTER);
        // Width is 1.2 times the label width, and height is an eighth of the GL width.
        btnToAngarContainer = new Container(0, -GLSettings.getGLHeight() / 2f, btnContainerText.getWidth() * 1.2f, GLSettings.getGLWidth() / 8f, false, 1, BasePoint.CENTER);
        btnToAngarContainer.add(btnContainerText);

        btnToAngarContainer.add(new TouchableImage2(Atlas.battle_angar_button, Atlas.battle_angar_button_sel, 0, 0, btnToAngarContainer.getWidth(), btnToAngarContainer.getHeight(), true, 0, BasePoint.CENTER) {
            @Override
            public boolean onUp(PointerInfo pointerInfo) {
                activity.leaveGame();
                return true;
            }
        });

        btnToAngarContainer.setVisible(false);
        add(btnToAngarContainer);

        // Starts with zero width and height, and setLocationState sizes it.
        win = new Image(0, 0.12f, 0, 0, true, 10, BasePoint.CENTER);
        msgContainer.add(win);

        setVisible(false);
    }

    public void setButtonVisible(boolean visible) {
        btnToAngarContainer.setVisible(visible);
    }

    public void setLocationState(LocationState locationState) {
        if (locationState != null) {
            msg.setVisible(false);

            float aspect;

            // Any non-null state other than WIN shows the defeat caption.
            if (LocationState.WIN == locationState) {
                win.setTexture(Atlas.battle_win_text);
                aspect = Atlas.battle_win_text.aspect;
            } else {
                win.setTexture(Atlas.battle_deafeat_text);

                aspect = Atlas.battle_deafeat_text.aspect;
            }

            // Height 0.14 with width from the texture aspect keeps the caption's proportions.
            win.setHeight(0.14f);
            win.setWidth(aspect * 0.14f);

            win.setVisible(true);
        } else {
            // A null state restores the plain message.
            win.setVisible(false);
            msg.setVisible(true);
        }
    }

    public void setProgressVisible(boolean visible) {
        progress.setVisible(visible);
    }

    public void show(String text, String minuteToReconnect) {
        msg.setText(text);
        waitFewSeconds.setText(minuteToReconnect);
        // Placed again because the new message text can change its height.
        waitFewSeconds.setTop(-msg.getHeight() / 2);

        setVisible(true);
    }

    public void updateProgress(float deltaTimeInSeconds) {
        if (isVisible()) {
            angle -= deltaTimeInSeconds * 0.18f;
            // The ring turns in 30-degree steps. With angle -45, Java's remainder gives -15, so
            // the rotation is -30.
            progress.setRotation(angle - angle % 30);

            // Parsed as ((-angle) % 30) / 30, so angle -45 gives 15/30 = 0.5 and both images are
            // half opaque. Near -59 alpha nears 1, so progress2 is almost gone just before the
            // next step.
            float alpha = -angle % 30 / 30;

            color.setA(1 - alpha);
            progress2.setColor(color);

            color.setA(alpha);
            progress.setColor(color);
        }
    }
}
