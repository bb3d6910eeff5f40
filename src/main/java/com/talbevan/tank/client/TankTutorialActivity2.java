/*
 * Runs the second tutorial battle as a TankActivity3D variant. It hides tank ratings, logs a
 * "second_tutor" analytics event, and scripts two info popups around the quest panel. The first
 * popup's OK closes the quest panel, and engineTact opens it again once more than TIME_OUT ms have
 * passed; the second OK opens it directly. The analytics session is tied to onStart and onStop.
 */
package com.talbevan.tank.client;

import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.android.FightResultPvEDialogContainer;
import com.talbevan.piratesfight.client.gui.android.ProfileDialogContainer;
import com.talbevan.piratesfight.client.gui.android.RespawnDialogContainer;
import com.talbevan.tank.client.gui.TankInfo;
import com.talbevan.tank.client.gui.TankTutorInfoMessageContainer;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.game.GameMovingObject;

import java.util.List;

public class TankTutorialActivity2 extends TankActivity3D {
    protected static final long TIME_OUT = 2000;
    private boolean isCompletedPopup1;
    private boolean isCompletedPopup2;
    private long lastTact = 0;

    @Override
    protected boolean isNotTutor() {
        // Returning false marks this activity as a tutorial for the base class.
        return false;
    }

    @Override
    protected MovingObject createMovingObject(GameMovingObject gmo, int angl, Scene scene, Object3d turretModel, int tier, List<String> skin) {
        MovingObject res = super.createMovingObject(gmo, angl, scene, turretModel, tier, skin);
        // Tanks are built by the parent class, and then their rating display is turned off.
        res.getInfoContainer().setTankRatingVisible(false);
        return res;
    }

    @Override
    public void engineTact (long deltaTms, float delta) {
        super.engineTact(deltaTms, delta);
        if (!isCompletedPopup1) {
            // Until the first popup is confirmed, lastTact follows the deltaTms value of every
            // tact. After that it stays frozen, and openQuest is called on each later tact where
            // the gap exceeds TIME_OUT. For example, if lastTact froze at 5000, calls begin at
            // 7001 and continue on every tact after it.
            lastTact = deltaTms;
        }
        if (isCompletedPopup1 && (deltaTms - lastTact > TIME_OUT)) {
            tankUpBattleInfo.openQuest();
        }
    }

    @Override
    public void gameCreate() {
        super.gameCreate();
        TankFlurryAgent.logEvent("second_tutor");
        infoMessageContainer = new TankTutorInfoMessageContainer(this) {
            @Override
            public void init() {
                super.init();
                // Info messages here respond only to their OK button.
                clickableInfoMessage = false;
            }

            @Override
            protected void onClickBtnOK() {
                super.onClickBtnOK();
                // The first OK sets popup 1 and closes the quest panel. The second OK sets popup 2
                // and opens the panel. Any later OK runs only the base behaviour.
                if (!isCompletedPopup1) {
                    isCompletedPopup1 = true;
                    tankUpBattleInfo.closeQuest();
                } else if (isCompletedPopup1 && !isCompletedPopup2) {
                    isCompletedPopup2 = true;
                    tankUpBattleInfo.openQuest();
                }
            }
        };
    }

    @Override
    public void gameDestroy() {
        super.gameDestroy();
        // The event is ended as "exit" only when the result dialog was never activated; a
        // completed battle logs "complete" when that dialog shows.
        if (!fightResultDialogContainer.isActivated()) {
            TankFlurryAgent.endTimedEvent("second_tutor", "status", "exit");
        }
    }

    @Override
    protected void initBattleUI() {
        super.initBattleUI();
    }
    

    @Override
    protected void initUIContainer() {
        profileDialogContainer = new ProfileDialogContainer(this);

        fightResultDialogContainer = new FightResultPvEDialogContainer(this, profileDialogContainer, players) {
            @Override
            public void show() {
                // The main menu tab is highlighted and completion is logged before the dialog
                // itself appears.
                tabMainMenu.beam(true);
                TankFlurryAgent.endTimedEvent("second_tutor", "status", "complete");
                super.show();
            }
        };

        respawnDialogContainer = new RespawnDialogContainer(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TankFlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TankFlurryAgent.onEndSession(this);
    }

    @Override
    protected void updateNickChange() {
        super.updateNickChange();
        // The info list is read while holding the gameEngine lock, and every entry is cast to
        // TankInfo.
        synchronized (gameEngine) {
            for (int i = 0; i < gameEngine.getAllInfos().size(); i++) {
                TankInfo tankInfo = (TankInfo) gameEngine.getAllInfos().get(i);
                tankInfo.setTankRatingVisible(false);
            }
        }
    }
}
