/*
 * Shows the in-battle respawn overlay: a back-to-hangar button, a nickname label with arrows for
 * cycling own-team ships, a countdown text and a row of respawn point buttons. init3D builds every
 * widget, registers the dialog hidden with the activity's UI, and must run before
 * activateRespawnPoints, hide or setNickName, which dereference those widgets. Each respawn state
 * message updates the countdown and rebuilds the button row only when the available groups change.
 * A pressed button passes its group id to the activity as the requested respawn index.
 */
package com.talbevan.piratesfight.client.gui.android;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.TouchableImage2;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.delta.RespawnStateMessageDTO;

import java.util.Arrays;

public class RespawnDialogContainer extends TouchableContainer {

    protected Container btnToAngarContainer;
    protected Text textToAngar;
    protected Text textNickname;
    protected TouchableContainer arrowsLeft;
    protected TouchableContainer arrowsRight;
    protected AligningContainer respawnPointsContainer;
    protected Text timeToRespawn;
    private Activity3D activity;
    private boolean activateRespawnDialog = false;
    /**
     * Slot 0 holds the button for group id -1; slots 1 to 5 hold the buttons for ids 1 to 5.
     */
    protected TouchableContainer[] respawnPoints = new TouchableContainer[6];
    /**
     * Starts empty, so the first non-null message with a non-empty group list triggers a rebuild.
     */
    protected int[] lastRespawnIDs = new int[0];

    public RespawnDialogContainer(Activity3D activity) {
        // Zero-sized, anchored at the bottom centre on layer 11, and tinted translucent white at
        // 60% alpha.
        super((float) 0, (float) 0, 0, (float) 0, false, 11, BasePoint.DOWN_CENTER);
        setColor(new Color(1f, 1f, 1f, 0.6f));
        this.activity = activity;
    }

    public void activateRespawnPoints(RespawnStateMessageDTO message) {
        // The countdown text shows while either a wait or remaining respawns are left. The time
        // arrives in milliseconds, and integer division turns 4500 into 4 seconds.
        if (message.getTimeToRespawn() > 0 || message.getLeftRespawnNumber() > 0) {
            timeToRespawn.setVisible(true);
            timeToRespawn.setText(activity.getResources().getString(R.string.time_to_respawn) + message.getTimeToRespawn() / 1000 + "\n" + activity.getResources().getString(R.string.left_respawn_number) + message.getLeftRespawnNumber());
        } else
            timeToRespawn.setVisible(false);
        // A null or empty group list hides the button row.
        if (message.getAvailableRespawnGroups() != null && message.getAvailableRespawnGroups().length > 0)
            respawnPointsContainer.setVisible(true);
        else
            respawnPointsContainer.setVisible(false);
        // Arrays.equals compares contents, so an identical list leaves the current buttons in
        // place. A null list never rebuilds and keeps the previous ids.
        if (!Arrays.equals(lastRespawnIDs, message.getAvailableRespawnGroups()) && message.getAvailableRespawnGroups() != null) {
            lastRespawnIDs = message.getAvailableRespawnGroups();
            respawnPointsContainer.removeAll();
            for (int i = 0; i < lastRespawnIDs.length; i++) {
                // Adds buttons in message order for ids -1 and 1 to 5; any other id, including 0,
                // adds nothing. For example, [-1, 3] shows buttons 0 and 3.
                switch (lastRespawnIDs[i]) {
                    case -1:
                        respawnPointsContainer.add(respawnPoints[0]);
                        break;
                    case 1:
                        respawnPointsContainer.add(respawnPoints[1]);
                        break;
                    case 2:
                        respawnPointsContainer.add(respawnPoints[2]);
                        break;
                    case 3:
                        respawnPointsContainer.add(respawnPoints[3]);
                        break;
                    case 4:
                        respawnPointsContainer.add(respawnPoints[4]);
                        break;
                    case 5:
                        respawnPointsContainer.add(respawnPoints[5]);
                        break;
                }
            }
        }
    }

    @Override
    public void hide() {
        // Also hides the countdown and the button row. show below only restores this container, so
        // those two stay hidden until activateRespawnPoints sets them again.
        setVisible(false);
        timeToRespawn.setVisible(false);
        respawnPointsContainer.setVisible(false);
    }

    public void init3D() {
        textToAngar = new Text(0, 0, activity.getResources().getString(R.string.to_angar2), "b_arial.ttf", 0.13f, Color.WHITE, true, 4, BasePoint.CENTER);
        // The button sits 0.05 in from the bottom-left corner, is 20% wider than its label, and is
        // one eighth of the GL width tall.
        btnToAngarContainer = new Container(-GLSettings.getGLWidth() + 0.05f, -GLSettings.getGLHeight() + 0.05f, textToAngar.getWidth() * 1.2f, GLSettings.getGLWidth() / 8, false, 1, BasePoint.LEFT_DOWN);
        Atlas.Item norm = Atlas.battle_angar_button;
        Atlas.Item sel = Atlas.battle_angar_button_sel;
        TouchableImage2 btn = new TouchableImage2(norm, sel, 0, 0, btnToAngarContainer.getWidth(), btnToAngarContainer.getHeight(), true, 0, BasePoint.LEFT_DOWN) {
            @Override
            public boolean onUp(PointerInfo info) {
                // Leaves the battle on release, while the arrows act on press.
                activity.leaveGame();
                return true;
            }
        };
        btnToAngarContainer.add(btn);
        // Centres the label on the button, nudged up by 0.03.
        textToAngar.setPosition(btnToAngarContainer.getWidth() / 2, btnToAngarContainer.getHeight() / 2 + 0.03f);

        // The nickname and arrows share the button's vertical middle; the nickname is raised by
        // 0.08 and the arrows by 0.05.
        float nicknameY = -GLSettings.getGLHeight() + btnToAngarContainer.getHeight() / 2 + 0.08f;
        textNickname = new Text(0, nicknameY, "", "b_arial.ttf", 0.13f, Color.WHITE, true, 4, BasePoint.CENTER);

        arrowsLeft = new TouchableContainer(Atlas.arrows_left, -0.5f, -GLSettings.getGLHeight() + btnToAngarContainer.getHeight() / 2 + 0.05f, 0.15f * Atlas.arrows_left.aspect, 0.15f, true, 1, BasePoint.RIGHT_CENTER) {
            @Override
            public boolean onPress(PointerInfo info) {
                // Passes -1 to switchMyTeamShips; the right arrow passes +1.
                activity.switchMyTeamShips(-1);
                return true;
            }
        };

        arrowsRight = new TouchableContainer(Atlas.arrows_right, 0.5f, -GLSettings.getGLHeight() + btnToAngarContainer.getHeight() / 2 + 0.05f, 0.15f * Atlas.arrows_right.aspect, 0.15f, true, 1, BasePoint.LEFT_CENTER) {
            @Override
            public boolean onPress(PointerInfo info) {
                activity.switchMyTeamShips(1);
                return true;
            }
        };

        // Horizontal row of respawn buttons, centred by its aligner; its visibility is later
        // driven by activateRespawnPoints.
        respawnPointsContainer = new AligningContainer(0, -0.5f, 1, GLSettings.getGLWidth() / 8, false, 2, BasePoint.LEFT_DOWN, Aligner.HORIZONTAL_CENTER);
        respawnPointsContainer.setVisible(true);

        // The buttons must exist before activateRespawnPoints adds entries of respawnPoints to the
        // row.
        initRespawnButtons();
        add(respawnPointsContainer);

        timeToRespawn = new Text(0, 0.06f, "", "b_arial.ttf", 0.13f, Color.WHITE, true, 4, BasePoint.CENTER);
        timeToRespawn.setVisible(false);
        add(timeToRespawn);
        btnToAngarContainer.add(textToAngar);
        add(btnToAngarContainer);
        add(arrowsLeft);
        add(arrowsRight);
        add(textNickname);
        // The dialog starts hidden, and is registered with the activity's UI so show can reveal it
        // later.
        setVisible(false);
        activity.getUi().add(this);

    }

    protected void initRespawnButtons() {

           // Each button sends its own group id as a byte on press; this one, slot 0, sends -1.
           respawnPoints[0] = new TouchableContainer(Atlas.respawn_base, (0), (0), Atlas.respawn_base.aspect * 0.3f, 0.3f, true, 1, BasePoint.CENTER) {
               @Override
               public boolean onPress(PointerInfo info) {
                   activity.setRequestRespawnIndex((byte) -1);
                   return true;
               }
           };

           respawnPoints[1] = new TouchableContainer(Atlas.respawn_base, (0), (0), Atlas.respawn_base.aspect * 0.3f, 0.3f, true, 1, BasePoint.CENTER) {
               @Override
               public boolean onPress(PointerInfo info) {
                   activity.setRequestRespawnIndex((byte) 1);
                   return true;
               }
           };

           respawnPoints[2] = new TouchableContainer(Atlas.respawn_base, (0), (0), Atlas.respawn_base.aspect * 0.3f, 0.3f, true, 1, BasePoint.CENTER) {
               @Override
               public boolean onPress(PointerInfo info) {
                   activity.setRequestRespawnIndex((byte) 2);
                   return true;
               }
           };

           respawnPoints[3] = new TouchableContainer(Atlas.respawn_base, (0), (0), Atlas.respawn_base.aspect * 0.3f, 0.3f, true, 1, BasePoint.CENTER) {
               @Override
               public boolean onPress(PointerInfo info) {
                   activity.setRequestRespawnIndex((byte) 3);
                   return true;
               }
           };


           respawnPoints[4] = new TouchableContainer(Atlas.respawn_base, (0.2f), (0), Atlas.respawn_base.aspect * 0.3f, 0.3f, true, 1, BasePoint.CENTER) {
               @Override
               public boolean onPress(PointerInfo info) {
                   activity.setRequestRespawnIndex((byte) 4);
                   return true;
               }
           };

           respawnPoints[5] = new TouchableContainer(Atlas.respawn_base, (0.1f), (0), Atlas.respawn_base.aspect * 0.3f, 0.3f, true, 1, BasePoint.CENTER) {
               @Override
               public boolean onPress(PointerInfo info) {
                   activity.setRequestRespawnIndex((byte) 5);
                   return true;
               }
           };


    }

    public boolean isActivateRespawnDialog() {
        return activateRespawnDialog;
    }

    public void setActivateRespawnDialog(boolean activateRespawnDialog) {
        this.activateRespawnDialog = activateRespawnDialog;
    }

    public void setNickName(String nickName) {
        textNickname.setText(nickName);
    }


    @Override
    public void show() {
        setVisible(true);
    }

}
