/*
 * Drives a step-by-step tutorial overlay on the main tab screen and fills stat rows in equipment
 * dialogs. Each tutorial step hides the overlay pages, finds a target view on screen, shades
 * around it with shadingAroundElement, frames a popup with showPopupByPosition, and puts the next
 * step on the touch-the-screen prompt. Steps that need measured views wait for a one-shot
 * global-layout listener. Targets come from tutorTreeItems, and a null target ends the tutorial
 * through a forceFinish method. The setParams methods choose the compared and fitted items, and a
 * per-type show method writes each value with a signed difference.
 */
package com.talbevan.tank.client.service;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.CheckActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.goods.TurretGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.ShipType;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidUIService {

    public static final float TUTOR_SCALE = 0.4f;
    /**
     * Parent of the last element shaded with setBg true, whose background was replaced with
     * back_flags. cancelShadingParentEl clears that background and this field. hideTutorMenuPages
     * calls it first, so every step that hides the pages also removes the highlight.
     */
    private View shadingParent;

    /**
     * Ids of every overlay page under tutor_layout, including the shading and popup containers and
     * the touch prompt. hideTutorMenuPages sets each one it finds to GONE and skips ids that
     * return null. A new tutorial page must be added here, or it stays visible when the next step
     * runs.
     */
    private int[] TUTOR_PAGES = new int[]{
            R.id.tutor_shading_element_container,
            R.id.tutor_menu_popup_container,
            R.id.tutor_menu_p1_angar,
            R.id.tutor_menu_p2_angar,
            R.id.tutor_menu_p2_1_angar,
            R.id.tutor_menu_p3_angar,
            R.id.tutor_menu_p4_shop,
            R.id.tutor_menu_p5_tree_countries,
            R.id.tutor_menu2_p1,
            R.id.tutor_menu_finish_page,
            R.id.tutor_menu_touch_the_screen
    };

    /**
     * Keys into tutorTreeItems, read by position from the click handlers: indices 0, 1, 2, 3 and 4
     * pick the targets of the following steps. The list repeats one value. Lookups are by index,
     * so a repeat just resolves to the same view. Changing the order changes which view each step
     * highlights.
     */
    public static final List<Long> TREE_ITEMS_CCCR = new ArrayList<Long>() {{
        add(18L);
        add(27L);
        add(49L);
        add(17L);
        add(53L);
        add(1L);
        add(4L);
        add(258L);
        add(27L);
        add( 20L);
    }};

    /**
     * Germany counterpart of TREE_ITEMS_CCCR, read at indices 0, 1, 2, 3, 4 and 7 by the Germany
     * step chain. One value repeats, which again only means two indices resolve to the same view.
     */
    public static final List<Long> TREE_ITEMS_GERMANY = new ArrayList<Long>() {{
        add(32L);
        add(358L);
        add(9L);
        add(94L);
        add(34L);
        add(33L);
        add(36L);
        add(66L);
        add(251L);
        add(94L);
    }};

    /**
     * Shared, static map from tree-item key to its view. This class only reads it, with list
     * entries and the literal keys 4L, 36L and -1L. Map.get returns null for an absent key. Steps
     * that receive that null as their target call forceFinishTutorMenu1 or forceFinishTutorMenu2.
     * Lookups used inside a step for sizes, such as -1L, are dereferenced directly.
     */
    public static Map<Long, View> tutorTreeItems  = new HashMap<>();

    /**
     * Two decimals and at least one integer digit: 2.5 formats as "2.50", 0.256 as "0.26", and a
     * negative difference keeps its sign, such as -0.3 giving "-0.30". Shared by the cannon and
     * track rows.
     */
    protected NumberFormat formatter = new DecimalFormat("#0.00");

    /**
     * Undoes the background change made by shadingAroundElement when setBg is true. The null check
     * makes repeated calls harmless.
     */
    private void cancelShadingParentEl() {
        if (shadingParent != null) {
            shadingParent.setBackground(null);
            shadingParent = null;
        }
    }

    /**
     * Abort path for the shop-tree tutorial, used when a step gets a null target. It hides the
     * pages, posts the finish page with no delay, and saves the first flag set right away.
     */
    private void forceFinishTutorMenu1(TabsMainActivity tabsMainActivity) {
        hideTutorMenuPages(tabsMainActivity);
        showTutorMenuFinishPage(tabsMainActivity, 0, false);
        finishTutorPrefferences();
    }

    /**
     * Abort path for the second tutorial, used by showTutorMenu2P2 on a null target. It also posts
     * the finish page and writes the second flag set.
     */
    private void forceFinishTutorMenu2(TabsMainActivity tabsMainActivity) {
        hideTutorMenuPages(tabsMainActivity);
        showTutorMenuFinishPage(tabsMainActivity, 0, false);
        finishTutorPrefferences2();
    }

    /**
     * Marks all five steps of the first tutorial as done. showTutorMenuP6Tree1 and its Germany
     * twin check tutorialAngarShop on each layout pass and stop once it is true.
     */
    public void finishTutorPrefferences() {
        SharedPreference.savePreferences("tutorialAngar", true);
        SharedPreference.savePreferences("tutorialAngarShop", true);
        SharedPreference.savePreferences("tutorialShopTankInnerTree", true);
        SharedPreference.savePreferences("tutorialShopTankExamine", true);
        SharedPreference.savePreferences("tutorialShopTankPurchase", true);
    }

    /**
     * Completes the second tutorial. The start flag is written false while the two progress flags
     * become true.
     */
    public void finishTutorPrefferences2() {
        SharedPreference.savePreferences("tutorialNewTankPurchaseStart", false);
        SharedPreference.savePreferences("tutorialNewTankPurchase", true);
        SharedPreference.savePreferences("tutorialNewTankExamine", true);
    }

    /**
     * Returns {width, height} in pixels as reported by Display.getSize. Each tutorial step uses it
     * as the full extent of the shading and popup grids, so the overlay only lines up if this
     * matches the area those grids fill.
     */
    @SuppressWarnings("deprecation")
    public int[] getDisplaySize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int[] displaySize = new int[2];
        Point point = new Point();
        display.getSize(point);
        displaySize[0] = point.x;
        displaySize[1] = point.y;
        return displaySize;
    }

    /**
     * Maps levels 1 to 10 to Atlas level items. Any other value, including 0 or 11, returns
     * Atlas.MISSING instead of failing. The drawable-based setShipTypeAndLvl keeps a separate
     * level mapping, so both need updating when a level is added.
     */
    public Atlas.Item getTankLevelItem(int level) {
        switch (level){
            case 1: return Atlas.lvl_1;
            case 2: return Atlas.lvl_2;
            case 3: return Atlas.lvl_3;
            case 4: return Atlas.lvl_4;
            case 5: return Atlas.lvl_5;
            case 6: return Atlas.lvl_6;
            case 7: return Atlas.lvl_7;
            case 8: return Atlas.lvl_8;
            case 9: return Atlas.lvl_9;
            case 10: return Atlas.lvl_10;
            default: return Atlas.MISSING;
        }
    }

    /**
     * Five ship types map to tree items, and other enum values give Atlas.MISSING. A null type
     * throws NullPointerException from the switch.
     */
    public Atlas.Item getTankTypeItem(ShipType type) {
        switch (type){
            case LIGHT: return Atlas.tree_light_ship;
            case ARTILLERY: return Atlas.tree_art_ship;
            case MIDDLE: return Atlas.tree_middle_ship;
            case HARD: return Atlas.tree_hard_ship;
            case AT: return Atlas.tree_pt_ship;
            default: return Atlas.MISSING;
        }
    }

    public void hideMainBackground(TabsMainActivity tabsMainActivity) {
        tabsMainActivity.getMainView().setBackground(null);
    }

    /**
     * Order matters: the shading parent's background is cleared before the pages are hidden. Only
     * children of tutor_layout are searched, and tutor_layout itself stays visible.
     */
    public void hideTutorMenuPages(TabsMainActivity tabsMainActivity) {
        cancelShadingParentEl();
        View tutorLayout = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
        for (int i = 0; i < TUTOR_PAGES.length; i++) {
            View page = tutorLayout.findViewById(TUTOR_PAGES[i]);
            if (page != null) page.setVisibility(View.GONE);
        }
    }

    /**
     * On Bluestacks nothing is changed. Elsewhere the decor view is put in sticky immersive full
     * screen with the layout laid out behind the hidden status and navigation bars. Because of
     * LAYOUT_STABLE, insets do not jump when the bars reappear.
     */
    public void setImmersive(Activity activity) {
        if (!CheckActivity.isBluestacks()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Compares the dialog's goods with what the player's own ship, found by the tree's ship id,
     * currently has fitted. The loop has no break, so with duplicate ids the last match wins.
     * Tower, track and attachment cases cast the ship to Tank. Turret goods are shown without a
     * comparison, and unlisted types leave the dialog unchanged.
     */
    public void setParamsToShip(Activity activity, final Tree tree, final Dialog dialog, final Goods goods) {
        List<Ship> ships = PiratesFightApp.getInstance().getClientData().getShipList();
        Ship ship = null;
        for (Ship s : ships) {
            if (s.getIdGoods() == tree.getShipID()) {
                ship = s;
            }
        }
        switch (goods.getGoodsType()) {
            case TOWER:
                showTowerGoodsInfo(tree, dialog, (TowerGoods) goods, ((Tank)ship).getTowerGoods());
                break;
            case TRACK:
                showTrackGoodsInfo(tree, dialog, (TrackGoods) goods, ((Tank)ship).getTrackGoods());
                break;
            case CANNONS:
                showCannonGoodsInfo(tree, dialog, (CannonGoods) goods, (CannonGoods) ship.getCannonBowGoods());
                break;
            case SAILS:
                showEngineGoodsInfo(tree, dialog, (EngineGoods) goods, (EngineGoods) ship.getSailGoods());
                break;
            case TURRET:
                showTurretGoodsInfo(tree, dialog, (TurretGoods) goods);
                break;
            case ATTACHMENT:
                // The fitted attachment is looked up only when the tank reports an id. A null id
                // passes null, and showAttachmentGoodsInfo then shows plain values.
                AttachmentGoods attachmentGoods = null;
                Long attachId = ((Tank)ship).getAttachmentID();
                if (attachId != null) {
                    attachmentGoods = Services.getInstance().getMarketUtils().getAttachmentGoods(attachId);
                }
                showAttachmentGoodsInfo(tree, dialog, (AttachmentGoods)goods, attachmentGoods);
                break;
            default:
                break;
        }
    }

    /**
     * Same dispatch as setParamsToShip, but the baseline is the market tank's stock configuration:
     * tower and track are resolved from that tank's goods ids, and cannon and engine are read from
     * it directly. Goods types without a case, which here includes TURRET, leave the dialog
     * untouched.
     */
    public void setParamsToShipGoods(Activity activity, final Tree tree, final Dialog dialog, final Goods goods) {
        TankGoods shipGoods = Services.getInstance().getMarketUtils().getTankGoods(tree.getShipID());

        switch (goods.getGoodsType()) {
            case TOWER:
                TowerGoods towerGoods = Services.getInstance().getMarketUtils().getTowerGoods(shipGoods.getTowerGoodsID());
                showTowerGoodsInfo(tree, dialog, (TowerGoods) goods, towerGoods);
                break;
            case TRACK:
                TrackGoods trackGoods = Services.getInstance().getMarketUtils().getTrackGoods(shipGoods.getTrackGoodsID());
                showTrackGoodsInfo(tree, dialog, (TrackGoods) goods, trackGoods);
                break;
            case CANNONS:
                showCannonGoodsInfo(tree, dialog, (CannonGoods) goods, (CannonGoods) shipGoods.getCannonBowGoods());
                break;
            case SAILS:
                showEngineGoodsInfo(tree, dialog, (EngineGoods) goods, (EngineGoods) shipGoods.getSailGoods());
                break;
            case ATTACHMENT:
                AttachmentGoods attachmentGoods = null;
                Long attachId = shipGoods.getAttachmentID();
                if (attachId != null) {
                    attachmentGoods = Services.getInstance().getMarketUtils().getAttachmentGoods(attachId);
                }
                showAttachmentGoodsInfo(tree, dialog, (AttachmentGoods)goods, attachmentGoods);
                break;
            default:
                break;
        }
    }

    /**
     * Convenience overload with clearBG true and withLvlsBg false, so the rating icon uses the
     * plain set. Views are passed by position: the first gets the type icon, the second the level
     * icon, and the third the rating icon.
     */
    public void setShipTypeAndLvl(ShipGoods shipGoods, ImageView shipType, ImageView imgLvl, ImageView imgStar, int shopCount) {
        setShipTypeAndLvl(shipGoods, shipType, imgLvl, imgStar, shopCount, true, false);
    }

    /**
     * Overload that derives the overlay height from a scale ratio: height = scaleX * displayHeight
     * / scaleY, truncated. For a 1920x1080 display with 6.5 and 7.5 that is 6.5 * 1080 / 7.5 =
     * 936, while the width stays 1920. Bottom cells then end 144 px above the display edge.
     */
    public void shadingAroundElement(TabsMainActivity tabsMainActivity, View view, int displaySize[], int leftTopX, int leftTopY, int elementSizeX, int elementSizeY,
                                     float scaleX, float scaleY, boolean needShading) {
        shadingAroundElement(tabsMainActivity, view, leftTopX, leftTopY, elementSizeX, elementSizeY, displaySize[0], (int) (scaleX * (float) displaySize[1] / scaleY), needShading);
    }

    /**
     * Attachments are compared through the cannons they carry. Both attachments are resolved to
     * their cannon goods. A null fitted attachment gives a null fitted cannon, so no difference is
     * shown.
     */
    protected void showAttachmentGoodsInfo(final Tree tree, final Dialog dialog, final AttachmentGoods attachmentGoods, AttachmentGoods attachmentGoods_) {
        //the attachment is shown through the cannon it carries
        CannonGoods cannonGoods = null;
        if (attachmentGoods_ != null) {
            cannonGoods = (CannonGoods) Services.getInstance().getMarketUtils().getCannonGoods(attachmentGoods_.getCannonGoodsID());
        }
        CannonGoods cannonGoodsNeed = (CannonGoods) Services.getInstance().getMarketUtils().getCannonGoods(attachmentGoods.getCannonGoodsID());
        showCannonGoodsInfo(tree, dialog, cannonGoodsNeed, cannonGoods);
    }

    /**
     * Fills nine cannon rows and makes each visible. make_replace enables difference suffixes only
     * when a fitted cannon exists, the candidate is not already on the tree's ship, and both
     * cannons share a cannon type. When differences apply, each value is followed by "(+d)" or
     * "(d)", and a zero difference adds nothing.
     */
    protected void showCannonGoodsInfo(final Tree tree, final Dialog dialog, final CannonGoods cannonGoods, CannonGoods cannonGoodsHanged) {
        ShipGoods shipFromTree = Services.getInstance().getMarketUtils().findShipGoodsById(tree.getShipID());

        View templay1 = dialog.findViewById(R.id.reductionSpeed);
        TextView tView = (TextView) dialog.findViewById(R.id.valueReductionSpeed);
        View temp3 = dialog.findViewById(R.id.charge_time);
        TextView timeView = (TextView) dialog.findViewById(R.id.valueChargeTime);
        View temp4 = dialog.findViewById(R.id.cannon_vertical_angles);
        TextView vaView = (TextView) dialog.findViewById(R.id.value_cannon_vertical_angles);
        View temp5 = dialog.findViewById(R.id.cannon_velocity);
        TextView vTextView = (TextView) dialog.findViewById(R.id.value_cannon_velocity);
        View temp6 = dialog.findViewById(R.id.armorPiercing);
        TextView apTextView = (TextView) dialog.findViewById(R.id.valueArmorPiercing);
        View temp7 = dialog.findViewById(R.id.armorPiercingPrem);
        TextView apPremTextView = (TextView) dialog.findViewById(R.id.valueArmorPiercingPrem);
        View temp8 = dialog.findViewById(R.id.vertical_angle_velocity);
        TextView vatextView = (TextView) dialog.findViewById(R.id.value_vertical_angle_velocity);
        View temp9 = dialog.findViewById(R.id.damage);
        TextView damageTextView = (TextView) dialog.findViewById(R.id.valueDamage);
        View temp10 = dialog.findViewById(R.id.cannon_spread);
        TextView spvTextView = (TextView) dialog.findViewById(R.id.cannon_spread_value);

        boolean make_replace = (cannonGoodsHanged != null);
        make_replace = make_replace && (!Services.getInstance().getMarketUtils().isItemHangInSelectedShip(cannonGoods, shipFromTree) && (cannonGoodsHanged.getCannonType() == cannonGoods.getCannonType()));

        // The ammo group is taken from the tank that owns this cannon. A truck instead takes it
        // from its attachment, so a truck must have an attachment id that resolves, or
        // getAmmoGroupId4 fails on null.
        TankGoods tankWithCannon = Services.getInstance().getMarketUtils().getTankGoods(cannonGoods.getTankID());
        int ammoGroup = tankWithCannon.getAmmoGroupId4();

        //if truck select ammoGroupId from attachment slot
        if (tankWithCannon.isTruck()) {
            Long id = tankWithCannon.getAttachmentID();
            AttachmentGoods attachmentGoods = Services.getInstance().getMarketUtils().getAttachmentGoods(id);
            ammoGroup = attachmentGoods.getAmmoGroupId4();
        }

        // The ammunition's armor piercing serves as a multiplier for the cannon's own value. Only
        // the normal armor piercing row uses it, and the premium row shows the raw value.
        Goods ammoGoogs = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(ammoGroup);
        float ammoCoef = ammoGoogs.getArmorPiercing();

        // With damage 250 against a fitted 220 the text is "250(+30)". Against 280 it is
        // "250(-30)", because the negative integer prints its own minus.
        String damage = String.valueOf(cannonGoods.getDamage());
        if (make_replace) {
            int dmgDiff = (cannonGoods.getDamage() - cannonGoodsHanged.getDamage());
            if (dmgDiff != 0) {
                damage = cannonGoods.getDamage() + "(" + (dmgDiff > 0 ? "+" : "") + dmgDiff + ")";
            }
        }
        damageTextView.setText(damage); temp9.setVisibility(View.VISIBLE);

        // Both the value and the difference are scaled and then truncated. Cannon piercing 100
        // with coefficient 1.2 shows 120. Against a fitted 90 the raw difference 10 becomes 12, so
        // the text is "120(+12)". The difference is scaled after subtraction, not taken from the
        // two displayed numbers.
        String armorPiercing = String.valueOf((int) (cannonGoods.getArmorPiercing() * ammoCoef));
        if (make_replace) {
            int piercingDiff = (int) ((cannonGoods.getArmorPiercing() - cannonGoodsHanged.getArmorPiercing()) * ammoCoef);
            if (piercingDiff !=0) {
                armorPiercing += "(" + (piercingDiff > 0 ? "+" : "") + piercingDiff + ")";
            }
        }
        apTextView.setText(armorPiercing); temp6.setVisibility(View.VISIBLE);

        String armorPiercingPrem = String.valueOf((cannonGoods.getPremiumArmorPiercing()));
        if (make_replace) {
            int premArmiringPiercingDiff = (cannonGoods.getPremiumArmorPiercing() - cannonGoodsHanged.getPremiumArmorPiercing());
            if (premArmiringPiercingDiff != 0) {
                armorPiercingPrem += (premArmiringPiercingDiff > 0 ? "(+" : "(") + premArmiringPiercingDiff + ")" ;
            }
        }
        apPremTextView.setText(armorPiercingPrem); temp7.setVisibility(View.VISIBLE);



        // Charge time is held in milliseconds and shown in seconds. 2500 ms shows "2.50". Against
        // a fitted 2800 ms the difference -300 gives "2.50(-0.30)". The sign split only controls
        // whether a plus is added.
        String chargeTime = String.valueOf(formatter.format(cannonGoods.getChargeTime() / 1000.0));
        if (make_replace) {
            int timeDiff = (cannonGoods.getChargeTime() - cannonGoodsHanged.getChargeTime());
            if (timeDiff > 0) {
                chargeTime = formatter.format(cannonGoods.getChargeTime() / 1000.0);
                chargeTime += "(+" + formatter.format(timeDiff / 1000.0) + ")";
            } else if (timeDiff < 0) {
                chargeTime = formatter.format(cannonGoods.getChargeTime() / 1000.0);
                chargeTime += "(" + formatter.format(timeDiff / 1000.0) + ")";
            }
        }
        timeView.setText(chargeTime); temp3.setVisibility(View.VISIBLE);

        // Spread is shown as "min/max", each part with two decimals and its own optional
        // difference, so one part can carry a suffix while the other does not.
        String minAngle = formatter.format(cannonGoods.getMinSpreadAngle());
        String maxAngle = formatter.format(cannonGoods.getMaxSpreadAngle());
        if (make_replace) {
            float minAngleDiff = (cannonGoods.getMinSpreadAngle() - cannonGoodsHanged.getMinSpreadAngle());
            float maxAngleDiff = (cannonGoods.getMaxSpreadAngle() - cannonGoodsHanged.getMaxSpreadAngle());
            if (minAngleDiff != 0) {
                minAngle =formatter.format(cannonGoods.getMinSpreadAngle());
                minAngle += "(" + (minAngleDiff > 0 ? "+" : "") + formatter.format(minAngleDiff) + ")";
            }
            if (maxAngleDiff != 0) {
                maxAngle = formatter.format(cannonGoods.getMaxSpreadAngle());
                maxAngle += "(" + (maxAngleDiff > 0 ? "+" : "") + formatter.format(maxAngleDiff) + ")";
            }
        }
        spvTextView.setText(minAngle + "/" + maxAngle); temp10.setVisibility(View.VISIBLE);

        String reduceSpeed = formatter.format(cannonGoods.getReductionSpeed());
        if (make_replace) {
            float reduceSpeedDiff = (cannonGoods.getReductionSpeed() - cannonGoodsHanged.getReductionSpeed());
            if (reduceSpeedDiff != 0) {
                reduceSpeed =formatter.format(cannonGoods.getReductionSpeed());
                reduceSpeed += "(" + (reduceSpeedDiff > 0 ? "+" : "") + formatter.format(reduceSpeedDiff) + ")";
            }
        }
        tView.setText(reduceSpeed); templay1.setVisibility(View.VISIBLE);

        // Velocity is truncated to an integer for display. The difference is tested as a float but
        // also printed truncated.
        String velocity = String.valueOf((int) cannonGoods.getVelocity());
        if (make_replace) {
            float velocityDiff = (cannonGoods.getVelocity() - cannonGoodsHanged.getVelocity());
            if (velocityDiff != 0) {
                velocity = (int) cannonGoods.getVelocity() + "(" + (velocityDiff > 0 ? "+" : "") + (int) velocityDiff +")";
            }
        }
        vTextView.setText(velocity); temp5.setVisibility(View.VISIBLE);

        // Vertical angles use String.valueOf for the value, unlike the formatted rows, while the
        // differences are printed truncated to integers.
        String minVerticalAngle = String.valueOf(cannonGoods.getVerticalStartAngle());
        String maxVerticalAngle = String.valueOf(cannonGoods.getVerticalEndAngle());
        if (make_replace) {
            float minVerticalDiff = (cannonGoods.getVerticalStartAngle() - cannonGoodsHanged.getVerticalStartAngle());
            float maxVerticalDiff = (cannonGoods.getVerticalEndAngle() - cannonGoodsHanged.getVerticalEndAngle());
            if (minVerticalDiff != 0) {
                minVerticalAngle = cannonGoods.getVerticalStartAngle() + "(" + (minVerticalDiff > 0 ? "+" : "") + (int) minVerticalDiff + ")";
            }
            if (maxVerticalDiff != 0) {
                maxVerticalAngle = cannonGoods.getVerticalEndAngle() + "(" + (maxVerticalDiff > 0 ? "+" : "") + (int) maxVerticalDiff + ")";
            }
        }
        vaView.setText(minVerticalAngle + "/" + maxVerticalAngle); temp4.setVisibility(View.VISIBLE);

        String angleVelocity = String.valueOf((int) cannonGoods.getVerticalAngleVelocity());
        if (make_replace) {
            float tVeticalVelocityDiff = (cannonGoods.getVerticalAngleVelocity() - cannonGoodsHanged.getVerticalAngleVelocity());
            if (tVeticalVelocityDiff != 0) {
                angleVelocity = (int) cannonGoods.getVerticalAngleVelocity() + "(" + (tVeticalVelocityDiff > 0 ? "+" : "") + (int) tVeticalVelocityDiff + ")";
            }
        }
        vatextView.setText(angleVelocity); temp8.setVisibility(View.VISIBLE);
    }

    /**
     * Fills engine power, maximum angle and fire chance rows. Here the flag has the opposite
     * meaning to the cannon method: it is true when no comparison should be shown, either because
     * nothing is fitted or because this engine is already on the tree's ship.
     */
    protected void showEngineGoodsInfo(final Tree tree, final Dialog dialog, final EngineGoods engineGoods,
                                       EngineGoods engineGoodsHanged) {
        View tankEnginePower = dialog.findViewById(R.id.tank_engine_power);
        TextView tankEnginePowerTextView = (TextView) dialog.findViewById(R.id.value_tank_engine_power);
        View tankEngineMaxAngle = dialog.findViewById(R.id.tank_engine_max_angel);
        TextView tankEngineMaxAngleTextView = (TextView) dialog.findViewById(R.id.value_tank_engine_max_angel);
        View tankFireChance = dialog.findViewById(R.id.tank_engine_chance_fire);
        TextView tankFireChanceTextView = (TextView) dialog.findViewById(R.id.value_tank_engine_chance_fire);

        // Power 450 against a fitted 400 gives "450(+50)". An equal power leaves the plain value,
        // because neither branch runs for a zero difference.
        String power = String.valueOf((int) engineGoods.getEnginePower());
        ShipGoods shipFromTree = Services.getInstance().getMarketUtils().findShipGoodsById(tree.getShipID());

        boolean make_replace = (engineGoodsHanged == null);
        make_replace = make_replace || (Services.getInstance().getMarketUtils().isItemHangInSelectedShip(engineGoods, shipFromTree));
        if (!make_replace) {
            float powerDiff = engineGoods.getEnginePower() - engineGoodsHanged.getEnginePower();
            if (powerDiff > 0) {
                power = String.valueOf((int) engineGoods.getEnginePower()) + "(+" + (int) powerDiff +")";
            } else
            if (powerDiff < 0) {
                power = String.valueOf((int) engineGoods.getEnginePower()) + "(" + (int) powerDiff +")";
            }
        }
        tankEnginePowerTextView.setText(power); tankEnginePower.setVisibility(View.VISIBLE);

        String s = String.valueOf((int) engineGoods.getMaxAngle());
        if (!make_replace) {
            float f = engineGoods.getMaxAngle() - engineGoodsHanged.getMaxAngle();
            if (f > 0) {
                s = String.valueOf((int) engineGoods.getMaxAngle()) + "(+" + (int) f +")";
            } else
            if (f < 0) {
                s = String.valueOf((int) engineGoods.getMaxAngle()) + "(" + (int) f +")";
            }
        }

        tankEngineMaxAngleTextView.setText(s); tankEngineMaxAngle.setVisibility(View.VISIBLE);

        // Fire chance is passed to setText as returned, with no formatting or comparison, so its
        // text depends entirely on that getter's type.
        tankFireChanceTextView.setText(engineGoods.getChanceFireDamaged());
        tankFireChance.setVisibility(View.VISIBLE);
    }

    /**
     * Fills five tower rows. Armoring is always plain, and the other rows add a difference only
     * when a different tower is fitted. The flag is true when comparison is skipped, as in the
     * engine method.
     */
    protected void showTowerGoodsInfo(final Tree tree, final Dialog dialog, final TowerGoods towerGoods, TowerGoods towerGoodsHanged) {
        View tankArmoring = dialog.findViewById(R.id.tower_armoring);
        TextView tankArmoringTextView = (TextView) dialog.findViewById(R.id.value_tower_armoring);
        View tankVision = dialog.findViewById(R.id.tower_vision_radius);
        TextView tankVisionTextView = (TextView) dialog.findViewById(R.id.value_tower_vision_radius);
        View tankShot = dialog.findViewById(R.id.tower_shot_bonus);
        TextView tankShotTextView = (TextView) dialog.findViewById(R.id.value_tower_shot_bonus);
        View tankRotation = dialog.findViewById(R.id.tower_rotation_speed);
        TextView tankRotationTextView = (TextView) dialog.findViewById(R.id.value_tower_rotation_speed);
        View tankHealth = dialog.findViewById(R.id.tower_health);
        TextView tankHealthTextView = (TextView) dialog.findViewById(R.id.value_tower_health);

        tankArmoringTextView.setText(String.valueOf(towerGoods.getmArmoring()));
        tankArmoring.setVisibility(View.VISIBLE);

        ShipGoods shipFromTree = Services.getInstance().getMarketUtils().findShipGoodsById(tree.getShipID());

        boolean make_replace = (towerGoodsHanged == null);
        make_replace = make_replace || (Services.getInstance().getMarketUtils().isItemHangInSelectedShip(towerGoods, shipFromTree));

        String visionRadius = String.valueOf(towerGoods.getmVisibleRadius());
        if (!make_replace) {
            int vDiff = towerGoods.getmVisibleRadius() - towerGoodsHanged.getmVisibleRadius();
            if (vDiff != 0) {
                visionRadius = String.valueOf(towerGoods.getmVisibleRadius()) +
                        (vDiff > 0 ? "(+" : "(") + vDiff + ")";
            }
        }
        tankVisionTextView.setText(visionRadius); tankVision.setVisibility(View.VISIBLE);


        TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(towerGoods.getTankID());

        // Without a comparison the shown health is the tower's own health plus its tank's health.
        // With a comparison the text is built from the tower's own health and the difference
        // between tower healths.
        String health = String.valueOf(towerGoods.getHealth() + tankGoods.getHealth());
        if (!make_replace) {
            int hDiff = towerGoods.getHealth() - towerGoodsHanged.getHealth();
            if (hDiff != 0) {
                health =  towerGoods.getHealth() + (hDiff > 0 ? "(+" : "(") + hDiff + ")";
            }
        }
        tankHealthTextView.setText(health); tankHealth.setVisibility(View.VISIBLE);


        String degPerSec = String.valueOf((int) towerGoods.getRotationSpeed());
        if (!make_replace) {
            float rDiff = towerGoods.getRotationSpeed() - towerGoodsHanged.getRotationSpeed();
            if (rDiff != 0) {
                degPerSec = (int) towerGoods.getRotationSpeed() + (rDiff > 0 ? "(+" : "(") + (int) rDiff + ")";
            }
        }
        tankRotationTextView.setText(degPerSec); tankRotation.setVisibility(View.VISIBLE);

        // sbDiff is forced to 0 when nothing is fitted, so the visibility check at the end can
        // read it safely. INVISIBLE keeps the row's space, so the layout does not shift when the
        // bonus row disappears.
        String shotBonus = String.valueOf(towerGoods.getShotBonus());
        int sbDiff = towerGoodsHanged == null ? 0 : towerGoods.getShotBonus() - towerGoodsHanged.getShotBonus();
        if (!make_replace && sbDiff != 0) {
            shotBonus =  towerGoods.getShotBonus() + (sbDiff > 0 ? "(+" : "(") + sbDiff + ")";
        }
        tankShotTextView.setText(shotBonus); tankShot.setVisibility(View.VISIBLE);
        // The bonus row is hidden only when this tower has no bonus and no nonzero difference
        // exists. A fitted tower with a bonus still shows a row of "0(-n)".
        if (towerGoods.getShotBonus() == 0  && sbDiff == 0) {
            tankShot.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Fills five track rows: forward, reverse and turning speed, speed reduction, and brake time.
     * It uses the same rule as the engine and tower methods: no suffixes when nothing is fitted or
     * the track is already on the tree's ship.
     */
    protected void showTrackGoodsInfo(final Tree tree, final Dialog dialog, final TrackGoods goods, TrackGoods trackGoodsHanged) {
        View rl0 = dialog.findViewById(R.id.track_max_forward_speed);
        TextView mtv0 = (TextView) dialog.findViewById(R.id.value_track_max_forward_speed);
        View rl1 = dialog.findViewById(R.id.track_max_reverse_speed);
        TextView mtv1 = (TextView) dialog.findViewById(R.id.value_track_max_reverse_speed);
        View rl2 = dialog.findViewById(R.id.track_turning_speed);
        TextView mtv2 = (TextView) dialog.findViewById(R.id.value_track_turning_speed);
        View rl3 = dialog.findViewById(R.id.track_reducing_speed);
        TextView mtv3 = (TextView) dialog.findViewById(R.id.value_track_reducing_speed);
        View rl4 = dialog.findViewById(R.id.track_brakes_time);
        TextView mtv4 = (TextView) dialog.findViewById(R.id.value_track_brakes_time);

        ShipGoods selectedShip = Services.getInstance().getMarketUtils().findShipGoodsById(tree.getShipID());

        boolean make_replace = (trackGoodsHanged == null);
        make_replace = make_replace || (Services.getInstance().getMarketUtils().isItemHangInSelectedShip(goods, selectedShip));

        String maxForwardSpeedTrack = String.valueOf((int) goods.getMaxForwardSpeed());
        if (!make_replace) {
            float fSpeedDiff = goods.getMaxForwardSpeed() - trackGoodsHanged.getMaxForwardSpeed();
            if (fSpeedDiff != 0) {
                maxForwardSpeedTrack = (int) goods.getMaxForwardSpeed() + (fSpeedDiff > 0 ? "(+" : "(") + (int) fSpeedDiff + ")";
            }
        }
        mtv0.setText(maxForwardSpeedTrack); rl0.setVisibility(View.VISIBLE);


        String maxBackWardspeedTrack  = String.valueOf((int) goods.getMaxReverseSpeed());
        if (!make_replace) {
            float bSpeedDiff = goods.getMaxReverseSpeed() - trackGoodsHanged.getMaxReverseSpeed();
            if (bSpeedDiff != 0) {
                maxBackWardspeedTrack = (int) goods.getMaxReverseSpeed() + (bSpeedDiff > 0 ? "(+" : "(") + (int) bSpeedDiff + ")";
             }
        }
        mtv1.setText(maxBackWardspeedTrack); rl1.setVisibility(View.VISIBLE);


        String borderTurningSpeedTrack = String.valueOf((int) goods.getTurningSpeed());
        if (!make_replace) {
            float tSpeedDiff = goods.getTurningSpeed() - trackGoodsHanged.getTurningSpeed();
            if (tSpeedDiff != 0) {
                borderTurningSpeedTrack = (int) goods.getTurningSpeed() + (tSpeedDiff > 0 ? "(+" : "(") + (int) tSpeedDiff + ")";
            }
        }
        mtv2.setText(borderTurningSpeedTrack); rl2.setVisibility(View.VISIBLE);

        String sideReductionspeedTrack = String.valueOf((int) (goods.getSpeedReducing()));
        if (!make_replace) {
            float bRSpeedDiff = goods.getSpeedReducing() - trackGoodsHanged.getSpeedReducing();
            if (bRSpeedDiff != 0) {
                sideReductionspeedTrack = (int) goods.getSpeedReducing() + (bRSpeedDiff > 0 ? "(+" : "(") + (int) bRSpeedDiff + ")";
            }
        }
        mtv3.setText(sideReductionspeedTrack); rl3.setVisibility(View.VISIBLE);

        // Only brake time uses the two-decimal formatter. The other track rows print truncated
        // integers for both value and difference.
        String maxbrakeTimeSec = formatter.format(goods.getBrakesTime());
        if (!make_replace) {
            float bTimeDiff = goods.getBrakesTime() - trackGoodsHanged.getBrakesTime();
            if (bTimeDiff != 0) {
                maxbrakeTimeSec = formatter.format(goods.getBrakesTime()) +
                                (bTimeDiff > 0 ? "(+" : "(") + formatter.format(bTimeDiff) +")";
            }
        }
        mtv4.setText(maxbrakeTimeSec); rl4.setVisibility(View.VISIBLE);
    }

    /**
     * A turret is described by its cannon. Passing null as the fitted cannon turns every
     * difference suffix off.
     */
    protected void showTurretGoodsInfo(final Tree tree, final Dialog dialog, final TurretGoods goods) {
        CannonGoods cannonGoods = (CannonGoods) Services.getInstance().getMarketUtils().getCannonGoods(goods.getCannonGood());
        showCannonGoodsInfo(tree, dialog, cannonGoods, null);
    }

    /**
     * Confirmation dialog for leaving a tutorial. The activity must be a TabsMainActivity, because
     * the yes handler casts it. isTutor1 chooses which tree gets its scroll unlocked and which
     * flag set is saved.
     */
    public void showExitTutorDialog(final Activity activity, final boolean isTutor1) {
        final Dialog mainDialog = new Dialog(activity, R.style.MyDialog0);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.setContentView(R.layout.confirm_dialog_container);
        // Not cancelable, so back or an outside touch does not close it. Only the yes and no
        // buttons dismiss it.
        mainDialog.setCancelable(false);
        // The shared container holds several dialog bodies. All are hidden, then only
        // confirm_dialog is shown, and its close button is hidden, leaving yes and no as the only
        // controls.
        LinearLayout parent = (LinearLayout) mainDialog.findViewById(R.id.dialog_parent);
        int count = parent.getChildCount();
        for (int j = 0; j < count; j++) {
            View child = parent.getChildAt(j);
            child.setVisibility(View.GONE);
        }
        View confirm = mainDialog.findViewById(R.id.confirm_dialog);
        confirm.setVisibility(View.VISIBLE);
        View finish = confirm.findViewById(R.id.close);
        finish.setVisibility(View.GONE);
        TextView textView = (TextView) confirm.findViewById(R.id.title);
        textView.setText(activity.getResources().getString(R.string.closeTutor));

        View button = confirm.findViewById(R.id.yes);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tutorial 1 runs in the shop tab, so it stops the shop tab animation and unlocks
                // that tree's scrolling. Otherwise the menu tab's tree is unlocked. In both cases
                // the completion flags are saved before the overlay is hidden.
                if (isTutor1) {
                    ((TabsMainActivity) activity).stopAnimTabShop();

                    ((TabsMainActivity) activity).getTabShopTreeContent().unlockTreeScroll();

                    finishTutorPrefferences();
                } else {
                    ((TabsMainActivity) activity).getTabMenuContent().unlockTreeScroll();

                    finishTutorPrefferences2();
                }

                TabsMainActivity tabsMainActivity = (TabsMainActivity) activity;
                hideTutorMenuPages(tabsMainActivity);

                // Clicking the menu tab programmatically returns the user to the menu screen once
                // the overlay is gone.
                tabsMainActivity.getTabButtonMenu().performClick();

                // The dialog is dismissed only if still showing, and any exception from dismiss is
                // ignored, so the click cannot crash.
                try {
                    if (mainDialog.isShowing()) {
                        mainDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        });

        View buttonNo = confirm.findViewById(R.id.no);
        buttonNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (mainDialog.isShowing()) {
                        mainDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        });
        // Showing a dialog for a finishing activity is skipped, so a late call does nothing.
        if (!activity.isFinishing()){
            mainDialog.show();
        }
    }

    public void showMainBackground(TabsMainActivity tabsMainActivity) {
        tabsMainActivity.getMainView().setBackground(SoftResources.get(R.drawable.base_back));
    }

    /**
     * Puts a popup inside a 3x3 grid of cells that span the display. The first column and row take
     * sizeX and sizeY, the middle ones take leftTopX and leftTopY, and the last ones take the
     * remainder. Every caller passes the popup's screen position as the first pair and its size as
     * the second. Icon and title may be null; text-only steps pass null for both.
     */
    public void showPopupByPosition(TabsMainActivity tabsMainActivity, int sizeX, int sizeY, int leftTopX, int leftTopY, Drawable icon, String title, String message) {
        final TabsMainActivity activity = tabsMainActivity;
        // These right and bottom edges are the sums of both pairs. Later they are used only to
        // compute the remaining width and height of the third column and row.
        int rightBottomX = leftTopX + sizeX;
        int rightBottomY = leftTopY + sizeY;

        View tutorLayout = activity.getMainView().findViewById(R.id.tutor_layout);
        tutorLayout.setVisibility(View.VISIBLE);

        LinearLayout shadingElContainer = (LinearLayout) tutorLayout.findViewById(R.id.tutor_menu_popup_container);
        // Clearing the container first keeps at most one popup inside it.
        shadingElContainer.removeAllViews();

        View popupTutorView = activity.getLayoutInflater().inflate(R.layout.tutor_menu_popup, shadingElContainer, false);
        shadingElContainer.addView(popupTutorView);

        ImageView iconIv = (ImageView) popupTutorView.findViewById(R.id.tutor_popup_img);
        TextView titleTv = (TextView) popupTutorView.findViewById(R.id.tutor_popup_title);
        TextView msgTv = (TextView) popupTutorView.findViewById(R.id.tutor_popup_description);

        iconIv.setImageDrawable(icon);
        titleTv.setText(title);
        msgTv.setText(message);

        // With a 1920x1080 display, sizeX 600, sizeY 300, leftTopX 800 and leftTopY 200, the
        // columns are 600, 800 and 520 wide and the rows 300, 200 and 580 tall. The remainders are
        // not clamped, so callers must keep the popup inside the display.
        final int[] displaySize = getDisplaySize(activity);

        // the popup is positioned by sizing the cells of a 3x3 grid around it
        popupTutorView.findViewById(R.id.tutor_popup_0_0).getLayoutParams().width = sizeX;
        popupTutorView.findViewById(R.id.tutor_popup_0_0).getLayoutParams().height = sizeY;
        popupTutorView.findViewById(R.id.tutor_popup_0_1).getLayoutParams().width = rightBottomX - sizeX;
        popupTutorView.findViewById(R.id.tutor_popup_0_1).getLayoutParams().height = sizeY;
        popupTutorView.findViewById(R.id.tutor_popup_0_2).getLayoutParams().width = displaySize[0] - rightBottomX;
        popupTutorView.findViewById(R.id.tutor_popup_0_2).getLayoutParams().height = sizeY;
        popupTutorView.findViewById(R.id.tutor_popup_1_0).getLayoutParams().width = sizeX;
        popupTutorView.findViewById(R.id.tutor_popup_1_0).getLayoutParams().height = rightBottomY - sizeY;
        popupTutorView.findViewById(R.id.tutor_popup_1_1).getLayoutParams().width = rightBottomX - sizeX;
        popupTutorView.findViewById(R.id.tutor_popup_1_1).getLayoutParams().height = rightBottomY - sizeY;
        popupTutorView.findViewById(R.id.tutor_popup_1_2).getLayoutParams().width = displaySize[0] - rightBottomX;
        popupTutorView.findViewById(R.id.tutor_popup_1_2).getLayoutParams().height = rightBottomY - sizeY;
        popupTutorView.findViewById(R.id.tutor_popup_2_0).getLayoutParams().width = sizeX;
        popupTutorView.findViewById(R.id.tutor_popup_2_0).getLayoutParams().height = displaySize[1] - rightBottomY;
        popupTutorView.findViewById(R.id.tutor_popup_2_1).getLayoutParams().width = rightBottomX - sizeX;
        popupTutorView.findViewById(R.id.tutor_popup_2_1).getLayoutParams().height = displaySize[1] - rightBottomY;
        popupTutorView.findViewById(R.id.tutor_popup_2_2).getLayoutParams().width = displaySize[0] - rightBottomX;
        popupTutorView.findViewById(R.id.tutor_popup_2_2).getLayoutParams().height = displaySize[1] - rightBottomY;

        shadingElContainer.setVisibility(View.VISIBLE);
    }

    /**
     * First step of the second tutorial. It highlights the ship-info button at its real size once
     * layout has run, then shows the tutor_menu2_p1 page. If the observer is no longer alive,
     * nothing is shown.
     */
    public void showTutorMenu2P1(final TabsMainActivity tabsMainActivity) {
        hideTutorMenuPages(tabsMainActivity);

        View rootView = tabsMainActivity.getMainView();
        final View tankInfo =  rootView.findViewById(R.id.go_to_ship_info);
        final View tutor = rootView.findViewById(R.id.tutor_layout);
        tutor.setVisibility(View.VISIBLE);

        ViewTreeObserver obs = tankInfo.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed through a freshly fetched observer on its first run.
                    // This makes it one-shot, because a global layout listener otherwise fires on
                    // every layout pass.
                    tankInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int[] displaySize = getDisplaySize(tabsMainActivity);
                    int[] startElementCoordinates = new int[2];

                    tankInfo.getLocationOnScreen(startElementCoordinates);

                    shadingAroundElement(tabsMainActivity, tankInfo, startElementCoordinates[0], startElementCoordinates[1],
                            tankInfo.getWidth(), tankInfo.getHeight(),
                            displaySize[0],
                            displaySize[1],
                            false);

                    tutor.findViewById(R.id.tutor_menu2_p1).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Second step of the second tutorial. It scrolls the tree so the target item is in view, then
     * shades it and puts a popup to its right. width and height are fractions of the display used
     * for the popup size. A null item ends the tutorial through forceFinishTutorMenu2.
     */
    public void showTutorMenu2P2(final TabsMainActivity tabsMainActivity, final View treeItem, final View vScroll, final float width, final float height) {
        if (treeItem == null) {
            forceFinishTutorMenu2(tabsMainActivity);
            return;
        }

        ViewTreeObserver obs = treeItem.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    treeItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    hideTutorMenuPages(tabsMainActivity);

                    final int[] displaySize = getDisplaySize(tabsMainActivity);
                    final int[] startElementCoordinates = new int[2];

                    treeItem.getLocationOnScreen(startElementCoordinates);

                    // The scroll distance is 3.5 scaled item heights, or 1.4 item heights: a 200
                    // px item scrolls by 280 px.
                    final int scrollValue = (int) (treeItem.getHeight() * 3.5 * TUTOR_SCALE);
                    vScroll.scrollTo(0, scrollValue);
                    final int x = startElementCoordinates[0];
                    // The location was read before scrollTo, so on a first pass the expected
                    // post-scroll y is the old y minus the scroll. After that the scroll view's
                    // tag is true, and the raw y is used. Raw y 500 with a 280 scroll gives 220.
                    final int y = vScroll.getTag() != null && vScroll.getTag().equals(true) ? startElementCoordinates[1] : (startElementCoordinates[1] - scrollValue);
                    // If the predicted y would be above one item height from the top, the raw
                    // location is used instead. Raw 400 gives a predicted 120, which is under 200,
                    // so shading starts at 400.
                    final int shadingY = y < treeItem.getHeight() ? startElementCoordinates[1] : y;
                    // The tag marks the scroll view as already scrolled for later calls. The y
                    // calculation above depends on this marker.
                    vScroll.setTag(true);

                    // Shading and popup go through the instance that Services returns rather than
                    // this object. Any shadingParent state therefore lives on that instance.
                    Services.getInstance().getAndroidUIService().shadingAroundElement(
                            tabsMainActivity, treeItem,
                            x, shadingY,
                            (int) (treeItem.getWidth() * TUTOR_SCALE),
                            (int) (treeItem.getHeight() * TUTOR_SCALE),
                            displaySize[0],
                            displaySize[1],
                            false);

                    Services.getInstance().getAndroidUIService().showPopupByPosition(
                            tabsMainActivity,
                            x + (int) (treeItem.getWidth() * TUTOR_SCALE),
                            shadingY,
                            (int) (width * displaySize[0]),
                            (int) (height * displaySize[1]),
                            null,
                            null,
                            tabsMainActivity.getResources().getString(R.string.menu_tutor2_2)
                    );
                }
            });
        }
    }

    /**
     * Shows the closing page after a delay posted to the activity's handler. The runnable unlocks
     * the tree for the chosen tutorial, saves its flags, and replaces every page with the finish
     * page. Tapping the finish page hides the overlay and switches to the menu tab. A delay of 0
     * still waits until the posted runnable runs.
     */
    public void showTutorMenuFinishPage(final TabsMainActivity tabsMainActivity, long milliseconds, final boolean isTutorMenu1) {
        tabsMainActivity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isTutorMenu1) {
                    tabsMainActivity.getTabShopTreeContent().unlockTreeScroll();
                    finishTutorPrefferences();
                } else {
                    tabsMainActivity.getTabMenuContent().unlockTreeScroll();
                    finishTutorPrefferences2();
                }

                hideTutorMenuPages(tabsMainActivity);

                View tutor = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
                tutor.setVisibility(View.VISIBLE);
                View finishPage = tutor.findViewById(R.id.tutor_menu_finish_page);
                finishPage.setVisibility(View.VISIBLE);
                finishPage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideTutorMenuPages(tabsMainActivity);
                        tabsMainActivity.getTabButtonMenu().performClick();
                    }
                });
            }
        }, milliseconds);
    }

    /**
     * Highlights the scaled tree item and puts a popup to its right. Unlike the layout-listener
     * steps, it reads position and size immediately, so the view must already be laid out, or
     * width and height read 0. It sets no touch handler, and hideTutorMenuPages has hidden the
     * prompt, so the chain started in this class stops here.
     */
    public void showTutorMenuP10Tree5(final TabsMainActivity tabsMainActivity, final View treeCCCR, final float width, final float height) {
        if (treeCCCR == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        View tutor = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
        tutor.setVisibility(View.VISIBLE);

        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        treeCCCR.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, treeCCCR,
                startElementCoordinates[0],
                startElementCoordinates[1],
                (int) (treeCCCR.getWidth() * TUTOR_SCALE),
                (int) (treeCCCR.getHeight() * TUTOR_SCALE),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + (int) (treeCCCR.getWidth() * TUTOR_SCALE),
                startElementCoordinates[1],
                (int) (displaySize[0] * width),
                (int) (displaySize[1] * height),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_15));
    }

    /**
     * Germany twin of showTutorMenuP10Tree5, with the same geometry and message. It is reached
     * from showTutorMenuP9TreeGermany4.
     */
    public void showTutorMenuP10TreeGermany5(final TabsMainActivity tabsMainActivity, final View tree, final float width, final float height) {
        if (tree == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        View tutor = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
        tutor.setVisibility(View.VISIBLE);

        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        tree.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, tree,
                startElementCoordinates[0],
                startElementCoordinates[1],
                (int) (tree.getWidth() * TUTOR_SCALE),
                (int) (tree.getHeight() * TUTOR_SCALE),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + (int) (tree.getWidth() * TUTOR_SCALE),
                startElementCoordinates[1],
                (int) (displaySize[0] * width),
                (int) (displaySize[1] * height),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_15));
    }

    /**
     * Waits for layout, then shades a strip whose height is 0.403 of the item's height, starting
     * at x 0, and centres a popup on screen. The strip width is the right edge of the scaled 4L
     * item minus the target's x. If 4L sits at x 900 with width 500 and the target at x 50, the
     * width is 900 + 200 - 50 = 1050. A touch then leads to showTutorMenuP12Tree7 with list index
     * 3.
     */
    public void showTutorMenuP11Tree6(final TabsMainActivity tabsMainActivity, final View tank_2_2_line1_3, final float width, final float height) {
        if (tank_2_2_line1_3 == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }
        ViewTreeObserver obs = tank_2_2_line1_3.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tank_2_2_line1_3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);

                    hideTutorMenuPages(tabsMainActivity);

                    final int[] displaySize = getDisplaySize(tabsMainActivity);
                    final int[] startElementCoordinates = new int[2];

                    tank_2_2_line1_3.getLocationOnScreen(startElementCoordinates);

                    int pos[] = new int[2];
                    View firstElementInTree = tutorTreeItems.get(4L);
                    firstElementInTree.getLocationOnScreen(pos);
                    int startX = (int) (pos[0] + firstElementInTree.getWidth() * TUTOR_SCALE);

                    shadingAroundElement(tabsMainActivity, tank_2_2_line1_3,
                            0,
                            startElementCoordinates[1],
                            startX - startElementCoordinates[0],
                            (int) (tank_2_2_line1_3.getHeight() * 0.4030000059604645),
                            displaySize[0],
                            displaySize[1],
                            false);

                    // The popup is centred horizontally and its top sits at mid-height. On a 1920
                    // px display with width 0.45, the popup is 864 px wide and starts at 960 - 432
                    // = 528.
                    showPopupByPosition(tabsMainActivity,
                            displaySize[0] / 2 - (int) (width * displaySize[0]) / 2,
                            displaySize[1] / 2,
                            (int) (displaySize[0] * width),
                            (int) (displaySize[1] * height),
                            null,
                            null,
                            tabsMainActivity.getResources().getString(R.string.menu_tutor_16));

                    OnClickListener l = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTutorMenuP12Tree7(tabsMainActivity,
                                    tutorTreeItems.get(TREE_ITEMS_CCCR.get(3)),
                                    0.45f, 0.20f);
                        }
                    };

                    showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
                }
            });
        }
    }

    /**
     * Germany twin of showTutorMenuP11Tree6. It measures the strip against the item stored under
     * 36L and continues to showTutorMenuP12TreeGermany7 with Germany index 4.
     */
    public void showTutorMenuP11TreeGermany6(final TabsMainActivity tabsMainActivity, final View tankGM_3_3_line1_2, final float width, final float height) {
        if (tankGM_3_3_line1_2 == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }
        ViewTreeObserver obs = tankGM_3_3_line1_2.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tankGM_3_3_line1_2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);

                    hideTutorMenuPages(tabsMainActivity);

                    final int[] displaySize = getDisplaySize(tabsMainActivity);
                    final int[] startElementCoordinates = new int[2];

                    tankGM_3_3_line1_2.getLocationOnScreen(startElementCoordinates);

                    int pos[] = new int[2];
                    View heavyestTankInGMTree = tutorTreeItems.get(36L);
                    heavyestTankInGMTree.getLocationOnScreen(pos);
                    int startX = (int) (pos[0] + heavyestTankInGMTree.getWidth() * TUTOR_SCALE);

                    shadingAroundElement(tabsMainActivity, tankGM_3_3_line1_2,
                            0,
                            startElementCoordinates[1],
                            startX - startElementCoordinates[0],
                            (int) (tankGM_3_3_line1_2.getHeight() * 0.4030000059604645),
                            displaySize[0],
                            displaySize[1],
                            false);

                    showPopupByPosition(tabsMainActivity,
                            displaySize[0] / 2 - (int) (width * displaySize[0]) / 2,
                            displaySize[1] / 2,
                            (int) (displaySize[0] * width),
                            (int) (displaySize[1] * height),
                            null,
                            null,
                            tabsMainActivity.getResources().getString(R.string.menu_tutor_16));

                    OnClickListener l = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTutorMenuP12TreeGermany7(tabsMainActivity,
                                    tutorTreeItems.get(TREE_ITEMS_GERMANY.get(4)),
                                    0.45f, 0.20f);
                        }
                    };

                    showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
                }
            });
        }
    }

    /**
     * Shades a column starting at the item, with a height of three item heights plus two heights
     * of the -1L entry, all scaled. An item of 200 px and an entry of 50 px give (600 + 100) * 0.4
     * = 280. The popup sits to the right at mid-screen, and a touch moves on to the experience-bar
     * step.
     */
    public void showTutorMenuP12Tree7(final TabsMainActivity tabsMainActivity, final View treeCCCR, final float width, final float height) {
        if (treeCCCR == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);

        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        treeCCCR.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, treeCCCR,
                startElementCoordinates[0],
                startElementCoordinates[1],
                (int) (treeCCCR.getWidth() * TUTOR_SCALE),
                (int) ((treeCCCR.getHeight() * 3 + tutorTreeItems.get(-1L).getHeight() * 2) * TUTOR_SCALE),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + (int) (treeCCCR.getWidth() * TUTOR_SCALE),
                (displaySize[1] / 2),
                (int) (displaySize[0] * width),
                (int) (displaySize[1] * height),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_18));

        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP13Tree8(
                        tabsMainActivity,
                        tabsMainActivity.getMainView().findViewById(R.id.tank_exp_layout),
                        0.5f, 0.2f);
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
    }

    /**
     * Germany twin of showTutorMenuP12Tree7, with the same column geometry. It moves on to
     * showTutorMenuP13TreeGermany8.
     */
    public void showTutorMenuP12TreeGermany7(final TabsMainActivity tabsMainActivity, final View tree, final float width, final float height) {
        if (tree == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);

        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        tree.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, tree,
                startElementCoordinates[0],
                startElementCoordinates[1],
                (int) (tree.getWidth() * TUTOR_SCALE),
                (int) ((tree.getHeight() * 3 + tutorTreeItems.get(-1L).getHeight() * 2) * TUTOR_SCALE),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + (int) (tree.getWidth() * TUTOR_SCALE),
                (displaySize[1] / 2),
                (int) (displaySize[0] * width),
                (int) (displaySize[1] * height),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_18));

        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP13TreeGermany8(
                        tabsMainActivity,
                        tabsMainActivity.getMainView().findViewById(R.id.tank_exp_layout),
                        0.5f, 0.2f);
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
    }

    /**
     * Highlights the experience container at full size and centres a popup directly below it. With
     * the container at x 400 and 600 wide and a 960 px popup, x = 400 + 300 - 480 = 220. y is the
     * container's bottom edge.
     */
    public void showTutorMenuP13Tree8(final TabsMainActivity tabsMainActivity, final View expContainer, final float width, final float height) {
        if (expContainer == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);

        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        expContainer.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, expContainer,
                startElementCoordinates[0],
                startElementCoordinates[1],
                expContainer.getWidth(),
                expContainer.getHeight(),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + expContainer.getWidth() / 2 - (int) (displaySize[0] * width) / 2,
                startElementCoordinates[1] + expContainer.getHeight(),
                (int) (displaySize[0] * width),
                (int) (displaySize[1] * height),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_19));


        // The item at list index 4 decides the branch. A tag equal to Boolean.FALSE jumps straight
        // to the finish page for tutorial 1. Any other tag, including none, continues to
        // showTutorMenuP14Tree9 with that same item.
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                View firstElementInTree = tutorTreeItems.get(TREE_ITEMS_CCCR.get(4));
                if (Boolean.FALSE.equals(firstElementInTree.getTag())) {
                    showTutorMenuFinishPage(tabsMainActivity, 0, true);
                } else {
                    showTutorMenuP14Tree9(
                            tabsMainActivity,
                            tutorTreeItems.get(TREE_ITEMS_CCCR.get(4)),
                            0.45f, 0.20f);
                }
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
    }

    /**
     * Germany twin of showTutorMenuP13Tree8. Its branch checks the item at Germany index 7 instead
     * of index 4.
     */
    public void showTutorMenuP13TreeGermany8(final TabsMainActivity tabsMainActivity, final View expContainer, final float width, final float height) {
        if (expContainer == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);

        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        expContainer.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, expContainer,
                startElementCoordinates[0],
                startElementCoordinates[1],
                expContainer.getWidth(),
                expContainer.getHeight(),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + expContainer.getWidth() / 2 - (int) (displaySize[0] * width) / 2,
                startElementCoordinates[1] + expContainer.getHeight(),
                (int) (displaySize[0] * width),
                (int) (displaySize[1] * height),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_19));


        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                View heaviestTank = tutorTreeItems.get(TREE_ITEMS_GERMANY.get(7));
                if (Boolean.FALSE.equals(heaviestTank.getTag())) {
                    showTutorMenuFinishPage(tabsMainActivity, 0, true);
                } else {
                    showTutorMenuP14TreeGermany9(
                            tabsMainActivity,
                            tutorTreeItems.get(TREE_ITEMS_GERMANY.get(7)),
                            0.45f, 0.20f);
                }
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
    }

    /**
     * Last step of the CCCR chain. It shades the scaled item and adds no touch handler. The
     * popup's x is the item's screen x plus its unscaled width, all multiplied by TUTOR_SCALE: x
     * 1000 and width 500 give 600.
     */
    public void showTutorMenuP14Tree9(final TabsMainActivity tabsMainActivity, final View treeCCCR, final float width, final float height) {
        if (treeCCCR == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);

        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        treeCCCR.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, treeCCCR,
                startElementCoordinates[0],
                startElementCoordinates[1],
                (int) (treeCCCR.getWidth() * TUTOR_SCALE),
                (int) (treeCCCR.getHeight() * TUTOR_SCALE),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                (int) ((startElementCoordinates[0] + treeCCCR.getWidth()) * TUTOR_SCALE),
                (int) (startElementCoordinates[1]),
                (int) (displaySize[0] * width),
                (int) (displaySize[1] * height),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_20));
    }

    /**
     * Germany twin of showTutorMenuP14Tree9, with the same popup calculation. It also ends its
     * chain without a touch handler.
     */
    public void showTutorMenuP14TreeGermany9(final TabsMainActivity tabsMainActivity, final View tree, final float width, final float height) {
        if (tree == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);

        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        tree.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, tree,
                startElementCoordinates[0],
                startElementCoordinates[1],
                (int) (tree.getWidth() * TUTOR_SCALE),
                (int) (tree.getHeight() * TUTOR_SCALE),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                (int) ((startElementCoordinates[0] + tree.getWidth()) * TUTOR_SCALE),
                (int) (startElementCoordinates[1]),
                (int) (displaySize[0] * width),
                (int) (displaySize[1] * height),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_20));
    }

    /**
     * Entry point of the first tutorial. It only shows the first page. A tap anywhere on that page
     * moves to showTutorMenuP2Angar, and that page stays visible until the next step hides it.
     */
    public void showTutorMenuP1Angar(final TabsMainActivity tabsMainActivity) {
        View tutorLayout = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
        tutorLayout.setVisibility(View.VISIBLE);

        View tutorPage = tutorLayout.findViewById(R.id.tutor_menu_p1_angar);
        tutorPage.setVisibility(View.VISIBLE);

        tutorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP2Angar(tabsMainActivity);
            }
        });
    }

    public void showTutorMenuP2Angar(final TabsMainActivity tabsMainActivity) {
        View tutorLayout = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);

        hideTutorMenuPages(tabsMainActivity);

        tutorLayout.setVisibility(View.VISIBLE);

        tutorLayout.findViewById(R.id.tutor_menu_p2_angar).setVisibility(View.VISIBLE);

        // The listener is attached to the inner content view, not the page, so only taps on the
        // content advance the tutorial.
        tutorLayout.findViewById(R.id.tutor_menu_p2_angar_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP2_1Angar(tabsMainActivity);
            }
        });
    }

    /**
     * Shows the third hangar page and highlights the battle view using the scaled overload. setBg
     * is true, so the battle view's parent gets the back_flags background until the next
     * hideTutorMenuPages. The step sets no click handler and advances only from outside this
     * class.
     */
    public void showTutorMenuP2_1Angar(final TabsMainActivity tabsMainActivity) {
        View tutorLayout = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);

        hideTutorMenuPages(tabsMainActivity);

        tutorLayout.setVisibility(View.VISIBLE);

        tutorLayout.findViewById(R.id.tutor_menu_p2_1_angar).setVisibility(View.VISIBLE);

        View battle = tabsMainActivity.getTabMenuContent().getBattle();
        final int[] displaySize = getDisplaySize(tabsMainActivity);
        int[] startElementCoordinates = new int[2];

        battle.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, battle,
                displaySize,
                startElementCoordinates[0],
                startElementCoordinates[1],
                battle.getWidth(),
                battle.getHeight(),
                6.5f,
                7.5f,
                true);
    }

    /**
     * Marks the shop tab as selected and waits for its next layout before showing the page that
     * points at it. The page therefore appears after the selection state has been redrawn.
     */
    public void showTutorMenuP3Angar(final TabsMainActivity tabsMainActivity) {
        hideTutorMenuPages(tabsMainActivity);

        View rootView = tabsMainActivity.getMainView();
        final View tab_shop =  rootView.findViewById(R.id.tab_shop);
        tab_shop.setSelected(true);

        final View tutor = rootView.findViewById(R.id.tutor_layout);
        tutor.setVisibility(View.VISIBLE);

        ViewTreeObserver obs = tab_shop.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tab_shop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tutor.findViewById(R.id.tutor_menu_p3_angar).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Highlights the whole shop tree view at its real size after layout. A null view ends tutorial
     * 1 at once.
     */
    public void showTutorMenuP4Shop(final TabsMainActivity tabsMainActivity, final View tabShopTree) {
        if (tabShopTree == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        final View tutor = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
        tutor.setVisibility(View.VISIBLE);

        ViewTreeObserver obs = tabShopTree.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tabShopTree.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    hideTutorMenuPages(tabsMainActivity);

                    final int[] displaySize = getDisplaySize(tabsMainActivity);
                    final int[] startElementCoordinates = new int[2];

                    tabShopTree.getLocationOnScreen(startElementCoordinates);

                    shadingAroundElement(tabsMainActivity, tabShopTree,
                            startElementCoordinates[0],
                            startElementCoordinates[1],
                            tabShopTree.getWidth(),
                            tabShopTree.getHeight(),
                            displaySize[0],
                            displaySize[1],
                            false);

                    tutor.findViewById(R.id.tutor_menu_p4_shop).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Highlights the country selector. The shaded width is twice the view's width, so the hole
     * also covers the area to its right.
     */
    public void showTutorMenuP5TreeCountries(final TabsMainActivity tabsMainActivity, final View treeCountries) {
        if (treeCountries == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        final View tutor = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
        tutor.setVisibility(View.VISIBLE);

        ViewTreeObserver obs = treeCountries.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    treeCountries.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    hideTutorMenuPages(tabsMainActivity);

                    final int[] displaySize = getDisplaySize(tabsMainActivity);
                    final int[] startElementCoordinates = new int[2];

                    treeCountries.getLocationOnScreen(startElementCoordinates);

                    shadingAroundElement(tabsMainActivity, treeCountries,
                            startElementCoordinates[0],
                            startElementCoordinates[1],
                            treeCountries.getWidth() * 2,
                            treeCountries.getHeight(),
                            displaySize[0],
                            displaySize[1],
                            false);

                    tutor.findViewById(R.id.tutor_menu_p5_tree_countries).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * First item step of the CCCR tree, framed with the light ship icon, a title and a message. A
     * touch leads to showTutorMenuP7Tree2 with list index 1 and a popup of 0.45 by 0.4 of the
     * display.
     */
    public void showTutorMenuP6Tree1(final TabsMainActivity tabsMainActivity, final View treeCCCR_1_1, final float width, final float height) {
        if (treeCCCR_1_1 == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        View tutor = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
        tutor.setVisibility(View.VISIBLE);

        ViewTreeObserver obs = treeCCCR_1_1.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // While tutorialAngarShop is true, the listener returns before removing
                    // itself, so it stays registered and does nothing on each later layout pass.
                    if (tabsMainActivity.getSharedPref().getBoolean("tutorialAngarShop", false)) return;

                    treeCCCR_1_1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    hideTutorMenuPages(tabsMainActivity);

                    final int[] displaySize = getDisplaySize(tabsMainActivity);
                    final int[] startElementCoordinates = new int[2];

                    treeCCCR_1_1.getLocationOnScreen(startElementCoordinates);

                    shadingAroundElement(tabsMainActivity, treeCCCR_1_1,
                            startElementCoordinates[0],
                            startElementCoordinates[1],
                            (int) (treeCCCR_1_1.getWidth() * TUTOR_SCALE),
                            (int) (treeCCCR_1_1.getHeight() * TUTOR_SCALE),
                            displaySize[0],
                            displaySize[1],
                            false);

                    showPopupByPosition(tabsMainActivity,
                            startElementCoordinates[0] + (int) (treeCCCR_1_1.getWidth() * TUTOR_SCALE),
                            startElementCoordinates[1],
                            (int) (width * displaySize[0]),
                            (int) (height * displaySize[1]),
                            SoftResources.get(R.drawable.ship_light),
                            tabsMainActivity.getResources().getString(R.string.menu_tutor_8),
                            tabsMainActivity.getResources().getString(R.string.menu_tutor_9));


                    OnClickListener l = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTutorMenuP7Tree2(tabsMainActivity, tutorTreeItems.get(TREE_ITEMS_CCCR.get(1)), 0.45f, 0.4f);
                        }
                    };

                    showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
                }
            });
        }
    }

    /**
     * Germany version of the first item step. The popup is centred under the scaled item: an item
     * at x 300 with scaled width 100 and a popup of 768 px gives x = 300 + 50 - 384 = -34, and y
     * is the item's scaled bottom. A touch leads to the Germany step at index 1 with 0.4 by 0.4.
     */
    public void showTutorMenuP6TreeGermany1(final TabsMainActivity tabsMainActivity, final View treeGermany_1_1, final float width, final float height) {
        if (treeGermany_1_1 == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        View tutor = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
        tutor.setVisibility(View.VISIBLE);

        ViewTreeObserver obs = treeGermany_1_1.getViewTreeObserver();
        if (obs.isAlive()) {
            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tabsMainActivity.getSharedPref().getBoolean("tutorialAngarShop", false)) return;

                    treeGermany_1_1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    hideTutorMenuPages(tabsMainActivity);

                    final int[] displaySize = getDisplaySize(tabsMainActivity);
                    final int[] startElementCoordinates = new int[2];

                    treeGermany_1_1.getLocationOnScreen(startElementCoordinates);

                    int sizeX = (int) (treeGermany_1_1.getWidth() * TUTOR_SCALE);
                    int sizeY = (int) (treeGermany_1_1.getHeight() * TUTOR_SCALE);
                    int blockSizeX = (int) (width * displaySize[0]);
                    int blockSizeY = (int) (height * displaySize[1]);

                    shadingAroundElement(tabsMainActivity, treeGermany_1_1,
                            startElementCoordinates[0],
                            startElementCoordinates[1],
                            sizeX,
                            sizeY,
                            displaySize[0],
                            displaySize[1],
                            false);

                    showPopupByPosition(tabsMainActivity,
                            startElementCoordinates[0] + (int) (sizeX / 2) - (int) (blockSizeX / 2),
                            startElementCoordinates[1] + sizeY,
                            blockSizeX,
                            blockSizeY,
                            SoftResources.get(R.drawable.ship_light),
                            tabsMainActivity.getResources().getString(R.string.menu_tutor_8),
                            tabsMainActivity.getResources().getString(R.string.menu_tutor_9));

                    OnClickListener l = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTutorMenuP7TreeGermany2(tabsMainActivity,
                                    tutorTreeItems.get(TREE_ITEMS_GERMANY.get(1)),
                                    0.4f, 0.4f);
                        }
                    };

                    showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
                }
            });
        }
    }

    /**
     * Second CCCR item step, shown with the middle ship icon. The popup is centred horizontally on
     * the scaled item, and its top sits 0.401 item heights below the item's top. A touch leads to
     * the step at list index 2.
     */
    public void showTutorMenuP7Tree2(final TabsMainActivity tabsMainActivity, final View treeCCCR_2_2, final float width, final float height) {
        if (treeCCCR_2_2 == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);
        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        treeCCCR_2_2.getLocationOnScreen(startElementCoordinates);

        int sizeX = (int) (treeCCCR_2_2.getWidth() * TUTOR_SCALE);
        int sizeY = (int) (treeCCCR_2_2.getHeight() * TUTOR_SCALE);
        int blockSizeX = (int) (width * displaySize[0]);
        int blockSizeY = (int) (height * displaySize[1]);

        shadingAroundElement(tabsMainActivity, treeCCCR_2_2,
                startElementCoordinates[0],
                startElementCoordinates[1],
                sizeX,
                sizeY,
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + (int) (sizeX / 2) - (int) (blockSizeX / 2),
                startElementCoordinates[1] + (int) (treeCCCR_2_2.getHeight() * 0.4010000059604645),
                blockSizeX,
                blockSizeY,
                SoftResources.get(R.drawable.ship_middle),
                tabsMainActivity.getResources().getString(R.string.menu_tutor_10),
                tabsMainActivity.getResources().getString(R.string.menu_tutor_11));


        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP8Tree3(tabsMainActivity, tutorTreeItems.get(TREE_ITEMS_CCCR.get((2))), 0.45f, 0.35f);
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
    }

    /**
     * Germany second item step. The popup is placed to the left of the item and vertically centred
     * on its scaled height. A touch leads to showTutorMenuP8TreeGermany3 at Germany index 2.
     */
    public void showTutorMenuP7TreeGermany2(final TabsMainActivity tabsMainActivity, final View treeGermany_2_2, final float width, final float height) {
        if (treeGermany_2_2 == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);
        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        treeGermany_2_2.getLocationOnScreen(startElementCoordinates);

        int sizeX = (int) (treeGermany_2_2.getWidth() * TUTOR_SCALE);
        int sizeY = (int) (treeGermany_2_2.getHeight() * TUTOR_SCALE);
        int blockSizeX = (int) (width * displaySize[0]);
        int blockSizeY = (int) (height * displaySize[1]);

        shadingAroundElement(tabsMainActivity, treeGermany_2_2,
                startElementCoordinates[0],
                startElementCoordinates[1],
                sizeX,
                sizeY,
                displaySize[0],
                displaySize[1],
                false);

        // The popup's left edge is clamped at 0 when the item is closer to the left edge than the
        // popup's width. With an item at x 200 and a popup 800 wide, it starts at 0 instead of
        // -600.
        int pX = startElementCoordinates[0] - blockSizeX;
        if (pX < 0) {
            pX = 0;
        }
        showPopupByPosition(tabsMainActivity,
                pX,
                startElementCoordinates[1] + (int) (sizeY / 2) - (int) (blockSizeY / 2),
                blockSizeX,
                blockSizeY,
                SoftResources.get(R.drawable.ship_middle),
                tabsMainActivity.getResources().getString(R.string.menu_tutor_10),
                tabsMainActivity.getResources().getString(R.string.menu_tutor_11));


        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP8TreeGermany3(tabsMainActivity, tutorTreeItems.get(TREE_ITEMS_GERMANY.get((2))), 0.45f, 0.35f);
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);

    }

    /**
     * Third CCCR item step, with the hard ship icon. The popup sits to the left of the item, x
     * minus the popup width with no clamp, and 0.35 item heights above its top. A touch leads to
     * showTutorMenuP9Tree4 at index 0.
     */
    public void showTutorMenuP8Tree3(final TabsMainActivity tabsMainActivity, final View treeCCCR_3_3, final float width, final float height) {
        if (treeCCCR_3_3 == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);
        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        treeCCCR_3_3.getLocationOnScreen(startElementCoordinates);

        int sizeX = (int) (treeCCCR_3_3.getWidth() * TUTOR_SCALE);
        int sizeY = (int) (treeCCCR_3_3.getHeight() * TUTOR_SCALE);
        int blockSizeX = (int) (width * displaySize[0]);
        int blockSizeY = (int) (height * displaySize[1]);

        shadingAroundElement(tabsMainActivity, treeCCCR_3_3,
                startElementCoordinates[0],
                startElementCoordinates[1],
                sizeX,
                sizeY,
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] - blockSizeX,
                startElementCoordinates[1] - (int) (treeCCCR_3_3.getHeight() * 0.35),
                blockSizeX,
                blockSizeY,
                SoftResources.get(R.drawable.ship_hard),
                tabsMainActivity.getResources().getString(R.string.menu_tutor_12),
                tabsMainActivity.getResources().getString(R.string.menu_tutor_13));


        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP9Tree4(tabsMainActivity, tutorTreeItems.get(TREE_ITEMS_CCCR.get(0)), 0.45f, 0.40f);
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
    }

    /**
     * Germany third item step. The popup's right edge meets the middle of the scaled item, and its
     * bottom meets the item's top. A touch leads to the Germany step at index 3 with a 0.37 by
     * 0.45 popup.
     */
    public void showTutorMenuP8TreeGermany3(final TabsMainActivity tabsMainActivity, final View treeGM_3_3, final float width, final float height) {
        if (treeGM_3_3 == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);
        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        treeGM_3_3.getLocationOnScreen(startElementCoordinates);

        int sizeX = (int) (treeGM_3_3.getWidth() * TUTOR_SCALE);
        int sizeY = (int) (treeGM_3_3.getHeight() * TUTOR_SCALE);
        int blockSizeX = (int) (width * displaySize[0]);
        int blockSizeY = (int) (height * displaySize[1]);

        shadingAroundElement(tabsMainActivity, treeGM_3_3,
                startElementCoordinates[0],
                startElementCoordinates[1],
                sizeX,
                sizeY,
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + (int) (sizeX / 2) - blockSizeX,
                startElementCoordinates[1] - blockSizeY,
                blockSizeX,
                blockSizeY,
                SoftResources.get(R.drawable.ship_hard),
                tabsMainActivity.getResources().getString(R.string.menu_tutor_12),
                tabsMainActivity.getResources().getString(R.string.menu_tutor_13));


        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP9TreeGermany4(tabsMainActivity, tutorTreeItems.get(TREE_ITEMS_GERMANY.get(3)), 0.37f, 0.45f);
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
    }

    /**
     * Shades a tall area: 1.2 item heights plus 0.8 heights of the -1L entry, each truncated
     * separately, while the width stays scaled. 200 px and 50 px give 240 + 40 = 280. The popup
     * goes to the right, and a touch leads to showTutorMenuP10Tree5 at index 0.
     */
    public void showTutorMenuP9Tree4(final TabsMainActivity tabsMainActivity, final View treeCCCR_main, final float width, final float height) {
        if (treeCCCR_main == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);
        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        treeCCCR_main.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, treeCCCR_main,
                startElementCoordinates[0],
                startElementCoordinates[1],
                (int) (treeCCCR_main.getWidth() * TUTOR_SCALE),
                (int) (treeCCCR_main.getHeight() * 1.2f) + (int) ((tutorTreeItems.get(-1L).getHeight() * 0.8f)),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + (int) (treeCCCR_main.getWidth() * TUTOR_SCALE),
                startElementCoordinates[1],
                (int) (width * displaySize[0]),
                (int) (height * displaySize[1]),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_14));

        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP10Tree5(
                        tabsMainActivity,
                        tutorTreeItems.get(TREE_ITEMS_CCCR.get(0)),
                        0.45f, 0.25f);
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
    }

    /**
     * Germany twin of showTutorMenuP9Tree4, with its own message string. A touch leads to
     * showTutorMenuP10TreeGermany5 at Germany index 0.
     */
    public void showTutorMenuP9TreeGermany4(final TabsMainActivity tabsMainActivity, final View treeGM_4, final float width, final float height) {
        if (treeGM_4 == null) {
            forceFinishTutorMenu1(tabsMainActivity);
            return;
        }

        tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).setVisibility(View.VISIBLE);
        hideTutorMenuPages(tabsMainActivity);

        final int[] displaySize = getDisplaySize(tabsMainActivity);
        final int[] startElementCoordinates = new int[2];

        treeGM_4.getLocationOnScreen(startElementCoordinates);

        shadingAroundElement(tabsMainActivity, treeGM_4,
                startElementCoordinates[0],
                startElementCoordinates[1],
                (int) (treeGM_4.getWidth() * TUTOR_SCALE),
                (int) (treeGM_4.getHeight() * 1.2f) + (int) ((tutorTreeItems.get(-1L).getHeight() * 0.8f)),
                displaySize[0],
                displaySize[1],
                false);

        showPopupByPosition(tabsMainActivity,
                startElementCoordinates[0] + (int) (treeGM_4.getWidth() * TUTOR_SCALE),
                startElementCoordinates[1],
                (int) (width * displaySize[0]),
                (int) (height * displaySize[1]),
                null,
                null,
                tabsMainActivity.getResources().getString(R.string.menu_tutor_14_germany));

        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorMenuP10TreeGermany5(
                        tabsMainActivity,
                        tutorTreeItems.get(TREE_ITEMS_GERMANY.get(0)),
                        0.45f, 0.25f);
            }
        };

        showTutorTouchTheScreenMessage(tabsMainActivity, false, l);
    }

    /**
     * Shows the tap prompt and makes its click advance the tutorial. setOnClickListener replaces
     * the previous listener, so each step's handler takes over from the last one. Both arrows are
     * hidden first, then the one chosen by isTop is shown. Every caller in this class passes
     * false.
     */
    public void showTutorTouchTheScreenMessage(TabsMainActivity tabsMainActivity, boolean isTop, View.OnClickListener l) {
        View tutorTS = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout).findViewById(R.id.tutor_menu_touch_the_screen);
        tutorTS.setVisibility(View.VISIBLE);
        tutorTS.setOnClickListener(l);
        View top = tutorTS.findViewById(R.id.tutor_menu_touch_the_screen_top);
        top.setVisibility(View.INVISIBLE);
        View bottom = tutorTS.findViewById(R.id.tutor_menu_touch_the_screen_bottom);
        bottom.setVisibility(View.INVISIBLE);
        if (isTop) {
            top.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets type and level icons through the three-view overload, then the rating icon from
     * shopCount. Values 0 to 4 choose icons 1 to 5, and any other count leaves imgType unchanged.
     * The red set is used when clearBG is false; otherwise grey when withLvlsBg is true, else
     * plain. For example, shopCount 2 with clearBG true and withLvlsBg false gives rating_icon_3.
     */
    public void setShipTypeAndLvl(ShipGoods shipGoods, ImageView imgLvl, ImageView imgStar, ImageView imgType, int shopCount, boolean clearBG, boolean withLvlsBg) {
        setShipTypeAndLvl(shipGoods, imgLvl, imgStar);
        switch (shopCount) {
            case 0:
                if (!clearBG) {
                    imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_1_red));
                } else {
                    if (withLvlsBg) {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_1_grey));
                    } else {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_1));
                    }
                }
                break;
            case 1:
                if (!clearBG) {
                    imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_2_red));
                } else {
                    if (withLvlsBg) {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_2_grey));
                    } else {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_2));
                    }
                }
                break;
            case 2:
                if (!clearBG) {
                    imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_3_red));
                } else {
                    if (withLvlsBg) {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_3_grey));
                    } else {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_3));
                    }
                }
                break;
            case 3:
                if (!clearBG) {
                    imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_4_red));
                } else {
                    if (withLvlsBg) {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_4_grey));
                    } else {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_4));
                    }
                }
                break;
            case 4:
                if (!clearBG) {
                    imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_5_red));
                } else {
                    if (withLvlsBg) {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_5_grey));
                    } else {
                        imgType.setImageDrawable(SoftResources.get(R.drawable.rating_icon_5));
                    }
                }
                break;
        }
    }

    /**
     * Builds the shading overlay: a 3x3 grid sized to width by height, whose middle cell is sizeX
     * by sizeY at leftTopX, leftTopY. Callers pass screen coordinates, so the grid assumes it is
     * drawn from the screen origin. setBg additionally recolours the element's parent.
     */
    public void shadingAroundElement(TabsMainActivity tabsMainActivity, View element, int leftTopX, int leftTopY, int sizeX, int sizeY, int width, int height, boolean setBg) {
        View parent;
        final int rightBottomX = leftTopX + sizeX;
        final int rightBottomY = leftTopY + sizeY;

        View tutorLayout = tabsMainActivity.getMainView().findViewById(R.id.tutor_layout);
        tutorLayout.setVisibility(View.VISIBLE);

        LinearLayout shadingElContainer = (LinearLayout) tutorLayout.findViewById(R.id.tutor_shading_element_container);
        // Removing the old grid first means each call replaces the previous highlight rather than
        // stacking.
        shadingElContainer.removeAllViews();

        View popupTutorView = tabsMainActivity.getLayoutInflater().inflate(R.layout.tutor_menu_shading_el, shadingElContainer, false);
        shadingElContainer.addView(popupTutorView);

        // 3x3 grid of shading cells; the middle cell is the highlighted element
        popupTutorView.getLayoutParams().width = width;
        popupTutorView.getLayoutParams().height = height;
        popupTutorView.findViewById(R.id.tutor_layout_0_0).getLayoutParams().width = leftTopX;
        popupTutorView.findViewById(R.id.tutor_layout_0_0).getLayoutParams().height = leftTopY;
        popupTutorView.findViewById(R.id.tutor_layout_0_1).getLayoutParams().width = sizeX;
        popupTutorView.findViewById(R.id.tutor_layout_0_1).getLayoutParams().height = leftTopY;
        // Right column and bottom row take what remains. An element at (100, 200), 300 by 150, on
        // 1920 by 1080 gives columns 100, 300 and 1520 and rows 200, 150 and 730. Nothing clamps
        // these, so the element must stay inside the given width and height.
        popupTutorView.findViewById(R.id.tutor_layout_0_2).getLayoutParams().width = width - rightBottomX;
        popupTutorView.findViewById(R.id.tutor_layout_0_2).getLayoutParams().height = leftTopY;
        popupTutorView.findViewById(R.id.tutor_layout_1_0).getLayoutParams().width = leftTopX;
        popupTutorView.findViewById(R.id.tutor_layout_1_0).getLayoutParams().height = sizeY;
        popupTutorView.findViewById(R.id.tutor_layout_1_1).getLayoutParams().width = sizeX;
        popupTutorView.findViewById(R.id.tutor_layout_1_1).getLayoutParams().height = sizeY;
        popupTutorView.findViewById(R.id.tutor_layout_1_2).getLayoutParams().width = width - rightBottomX;
        popupTutorView.findViewById(R.id.tutor_layout_1_2).getLayoutParams().height = sizeY;
        popupTutorView.findViewById(R.id.tutor_layout_2_0).getLayoutParams().width = leftTopX;
        popupTutorView.findViewById(R.id.tutor_layout_2_0).getLayoutParams().height = height - rightBottomY;
        popupTutorView.findViewById(R.id.tutor_layout_2_1).getLayoutParams().width = sizeX;
        popupTutorView.findViewById(R.id.tutor_layout_2_1).getLayoutParams().height = height - rightBottomY;
        popupTutorView.findViewById(R.id.tutor_layout_2_2).getLayoutParams().width = width - rightBottomX;
        popupTutorView.findViewById(R.id.tutor_layout_2_2).getLayoutParams().height = height - rightBottomY;

        // The parent is stored only when the background is actually replaced.
        // cancelShadingParentEl can then undo exactly that change.
        if (setBg && (parent = (View)element.getParent()) != null) {
            parent.setBackground(SoftResources.get(R.drawable.back_flags));
            shadingParent = parent;
        }

        shadingElContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the type drawable on imgLvl and the level drawable on imgStar. Types or levels outside
     * the listed cases leave the view's current image. Artillery maps to tree_canonir_ship here,
     * while getTankTypeItem uses Atlas items, so the two mappings must be kept in step separately.
     */
    public void setShipTypeAndLvl(ShipGoods shipGoods, ImageView imgLvl, ImageView imgStar) {
        switch (shipGoods.getShipType()) {
            case LIGHT: imgLvl.setImageDrawable(SoftResources.get(R.drawable.tree_light_ship));
            break;
            case ARTILLERY: imgLvl.setImageDrawable(SoftResources.get(R.drawable.tree_canonir_ship));
            break;
            case MIDDLE: imgLvl.setImageDrawable(SoftResources.get(R.drawable.tree_middle_ship));
            break;
            case HARD: imgLvl.setImageDrawable(SoftResources.get(R.drawable.tree_hard_ship));
            break;
            case AT: imgLvl.setImageDrawable(SoftResources.get(R.drawable.tree_pt_ship));
            break;
        }
        switch (shipGoods.getLevel()) {
            case 1: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_1));
            break;
            case 2: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_2));
            break;
            case 3: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_3));
            break;
            case 4: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_4));
            break;
            case 5: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_5));
            break;
            case 6: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_6));
            break;
            case 7: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_7));
            break;
            case 8: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_8));
            break;
            case 9: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_9));
            break;
            case 10: imgStar.setImageDrawable(SoftResources.get(R.drawable.lvl_10));
            break;
        }
    }
}
