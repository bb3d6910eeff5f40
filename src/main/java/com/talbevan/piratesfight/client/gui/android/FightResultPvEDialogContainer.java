/*
 * Builds the PvE end-of-battle results panel on top of the PvP results dialog.
 * initAchievementsWindow creates the achievements area with the profits box, repair cost label and
 * icon, and an auto-repair checkbox. fillAchievements3D then reads the local player's fragment and
 * fills those widgets, so it depends on the fields the first method sets. If that fragment is
 * missing, the panel is abandoned and the main tabs screen is brought back.
 */
package com.talbevan.piratesfight.client.gui.android;

import android.content.Intent;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.CheckBox2d;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.util.RepairUtils;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.PlayerInfo;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V27;
import com.talbevan.tank.common.types.LocationState;

import java.util.List;

public class FightResultPvEDialogContainer extends FightResultPvPDialogContainer {

    public FightResultPvEDialogContainer(Activity3D activity, ProfileDialogContainer profileDialog, List<PlayerInfo> players) {
        super(activity, profileDialog, players);
    }

    @Override
    public void fillAchievements3D() {
        // Looks up the statistics for this client's own id; the cast requires that fragment to be
        // a PlayerFrag_V27.
        PlayerFrag_V27 frag = (PlayerFrag_V27) getPlayerFrag(PiratesFightApp.getInstance().getClientData().getId());

        if(frag == null){
            Logger.error(" fillAchievements3D playerFrag==null ", "login: " + PiratesFightApp.getInstance().getClientData().getLogin() +
                    " clientId:" +  PiratesFightApp.getInstance().getClientData().getId() +
                    " allStatistic: " + listStatistic);

            // With no fragment there is nothing to show. After logging, the main tabs activity is
            // started with CLEAR_TOP, which removes any activities above it if it is already on
            // the stack.
            Intent intent = new Intent(activity, TabsMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            return;
        }

        boolean premium = frag.isPremium();
        float expK = 1;
        if(premium)
            expK = 1f / frag.getExpFactor();
        float moneyK = 1;
        if(premium)
            moneyK = 1f / frag.getCoinFactor();
        // Ship experience is the scaled experience, client experience also multiplies by the free
        // experience factor, and coins use the scaled money; each is rounded to an int.
        ProfitContainer profit = new ProfitContainer("", Math.round((frag.getFreeExpFactor() * expK * frag.getExperience())), Math.round(expK * frag.getExperience()), Math.round(moneyK * frag.getMoney().intValue()), false){

            @Override
            public void init(float top) {
                // The icon and value column sits one and a half icon widths right of zero, while
                // the labels added below are right-aligned at x 0, so they end just left of the
                // icons.
                float x = goldExperienceIcon.getWidth();
                x = x + goldExperienceIcon.getWidth() / 2;
                // Rows step downward by top: with 0.26250002 the three rows land at y -0.2625,
                // -0.525 and -0.7875.
                goldExperienceIcon.setPosition(x, -1 * top);
                silverExperienceIcon.setPosition(x, -2 * top);
                silverCoinIcon.setPosition(x, -3 * top);
                goldExperienceVal.setPosition(x, -1 * top);
                silverExperienceVal.setPosition(x, -2 * top);
                silverCoinVal.setPosition(x, -3 * top);
                add(new Text(0, goldExperienceIcon.getTop(), activity.getString(R.string.experienceClient), "arial.ttf", 0.06f, Color.WHITE, true, 0, BasePoint.RIGHT_CENTER));
                add(new Text(0, silverExperienceIcon.getTop(), activity.getString(R.string.experienceShip), "arial.ttf", 0.06f, Color.WHITE, true, 0, BasePoint.RIGHT_CENTER));
                add(new Text(0, silverCoinIcon.getTop(), activity.getString(R.string.coins), "arial.ttf", 0.06f, Color.WHITE, true, 0, BasePoint.RIGHT_CENTER));
            }

        };

        profit.setTop(-titleHeight / 4);
        profit.setLeft(0);
        // The profit box is active only for non-premium players.
        profit.setActive(!premium);
        profitsContainer.setTop(GLSettings.getGLHeight() - titleHeight - padding);
        // Lifts the profits box to just under the title and grows it by a title height plus two
        // paddings, making room for the three rows.
        profitsContainer.setHeight(titleHeight + profitsContainer.getHeight() + padding * 2);
        profit.init(0.26250002f);
        profitsContainer.add(profit);

        repairCostText.setText(activity.getResources().getString(R.string.repair) + ": " + String.valueOf(frag.getRepairCost()));
        // Moves the coin icon to one padding right of the repair text's left edge, replacing the
        // position given when it was created.
        repairCostIcon.setLeft(repairCostText.getLeft() + padding);
        float aspectBattleText = Atlas.battle_win_text.aspect;

        LocationState state = LocationState.WIN;
        // Both a first win and a repeated win show the win banner; every other state shows the
        // defeat banner with its own aspect ratio.
        if (state == locationState || LocationState.WIN_REPEAT == locationState) {
            titleBattleResIcon.setTexture(Atlas.battle_win_text);
        } else {
            titleBattleResIcon.setTexture(Atlas.battle_deafeat_text);
            aspectBattleText = Atlas.battle_deafeat_text.aspect;
        }
        // Banner height is 70% of the title height, and its width follows the chosen texture's
        // aspect, so neither image is stretched.
        titleBattleResIcon.setHeight(titleHeight * 0.7f);
        titleBattleResIcon.setWidth(titleHeight * 0.7f * aspectBattleText);
    }

    @Override
    protected void initAchievementsWindow() {
        // The achievements area hangs one title height below the top, spans twice the GL width,
        // and is four title heights plus three paddings tall.
        float achievementsTop = GLSettings.getGLHeight() - titleHeight;
        float achievementsLeft = 0;
        float achievementsWidth = GLSettings.getGLWidth() * 2;
        float achievementsHeight = titleHeight * 4 + padding * 3;

        achievementsContainer = new TouchableContainer(achievementsLeft, achievementsTop, achievementsWidth, achievementsHeight, true, 0, BasePoint.TOP_CENTER);

        Atlas.Item profitsIcon = Atlas.base_back_1;
        // The profits box starts two titles and two paddings below the top, two titles tall,
        // before fillAchievements3D enlarges it.
        float profitsTop = GLSettings.getGLHeight() - titleHeight * 2 - padding * 2;
        float profitsLeft = 0;
        float profitsWidth = GLSettings.getGLWidth() * 2;
        float profitsHeight = titleHeight * 2;

        profitsContainer = new Container(profitsIcon, profitsLeft, profitsTop, profitsWidth, profitsHeight, false, 0, BasePoint.TOP_CENTER);

        // Puts the repair row near the bottom of the achievements area: its full height down,
        // raised by the title container's height plus 0.15.
        float repairY = -achievementsContainer.getHeight() + titleContainer.getHeight() + 0.15f;

        Ship ship = PiratesFightApp.getInstance().getClientData().getCurrentTank();

        // The repair text is right-aligned a third of the width left of centre, and the coin icon
        // starts three text paddings past the text's right end.
        repairCostText = new Text((-GLSettings.getGLWidth() / 3), repairY, activity.getResources().getString(R.string.repair) , "arial.ttf", 0.1f, Color.WHITE, true, 1, BasePoint.RIGHT_CENTER);
        repairCostIcon = new Image(Atlas.coin_statistic, repairCostText.getLeft() + repairCostText.getWidth() + paddingText * 3, repairY, 0.15f, 0.15f, true, 1, BasePoint.LEFT_CENTER);
        repairCostIcon.useFiltering(true);
        autoRepair = new CheckBox2d(GLSettings.getGLWidth() / 3, repairY, titleHeight * 0.5f * Atlas.base_checkbox1.aspect, 0.5f * titleHeight, true, 1, BasePoint.RIGHT_CENTER, Atlas.base_checkbox1, Atlas.base_checkbox1_sel) {

            @Override
            public void onChange() {
                // Stores the checkbox state for the current ship under the key
                // autoRepairForShipsFromPVP, the same key read back below to set the initial
                // state.
                RepairUtils.setAutoRepair("autoRepairForShipsFromPVP", ship.getId(), isChecked());
            }

        };

        autoRepair.setChecked(RepairUtils.isAutoRepair("autoRepairForShipsFromPVP", activity, ship.getId()));
        // The label sits three text paddings right of the checkbox's left edge.
        autoRepairText = new Text(autoRepair.getLeft() + paddingText * 3, repairY, activity.getResources().getString(R.string.autoRepair), "b_arial.ttf", 0.1f, Color.WHITE, true, 1, BasePoint.LEFT_CENTER);

        achievementsContainer.add(repairCostIcon);
        achievementsContainer.add(repairCostText);
        achievementsContainer.add(autoRepair);
        achievementsContainer.add(autoRepairText);
        achievementsContainer.add(profitsContainer);

        add(achievementsContainer);
    }


}
