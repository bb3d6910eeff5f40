package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.gui.android.CannonBallContent;
import com.talbevan.tank.client.gui.android.SoldierContent;
import com.talbevan.tank.common.net.bean.client.dpoints.WebDiscountPoints;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

public class TabShopTreeContent extends TabBaseContent {

	protected ShipGoods treeShipGoodInfo;
    protected View shopMagic;
    protected Tree tree;
    private View tankInfoBaseView;
    private View shopContentWrapper;
    private View treeCountryContent;
    private View treeScroll;
    private View piratesView;
    private View soldierConfigView;
    private LinearLayout shopSilver;
    private Country currentCountry = Country.ENGLAND;
    private View shipInfo;
    private boolean redirectToChangeExpFromMenu;
    private boolean redirectToChangeMoneyFromMenu;
    private boolean redirectFromMenuToInnerShipyard;
    private boolean redirectFromMenuToShipyard;
    private boolean redirectToMagicGoodsFromMenu;
    private CannonBallContent cannonBallMainContent;
    private ExperienceExchangeContent experienceExchangeContent;
    private SoldierContent soldierMainContent;

    /**
     * Fills the ship info panel for the tree item in treeShipGoodInfo. If the player owns it as a
     * default ship, the owned ship's stats are shown. Otherwise the market goods data is used.
     */
    protected void initShipInfoBase() {
        title.setText(treeShipGoodInfo.getTitle());
        tankInfoTankLevel.setVisibility(View.VISIBLE);
        tankInfoTankImg.setVisibility(View.VISIBLE);
        tankMarketTransactionButton.setVisibility(View.GONE);
        testDrive.setVisibility(View.GONE);
        testDriveBuyEquipments.setVisibility(View.GONE);
        tankInfoBaseView.setVisibility(View.VISIBLE);

        //Check if we already own such tank
        Tank tank = null;
        Ship ship;
        // Every ship in the list is cast to Ship. The last default ship with a matching goods id
        // wins, and it is then cast to Tank.
        for (Object o : PiratesFightApp.getInstance().getClientData().getShipList()) {
            ship = (Ship) o;
            if (ship.getIdGoods() == treeShipGoodInfo.getId()
                    && ship.isDefaultShip()) {
                tank = (Tank) ship;
            }
        }
        if (tank != null) {
            final Goods towerGoods = tank.getTowerGoods();
            final com.talbevan.tank.client.bean.goods.CannonGoods cannonGoods
                    = (com.talbevan.tank.client.bean.goods.CannonGoods) tank.getCannonBowGoods();
            final TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(tank.getIdGoods());
            // With an attachment, the second armour, ammo and penetration values come from the
            // attachment's own tower, cannon and ammo group. Without one, they repeat the base
            // tower and cannon.
            boolean hasAttachment = tankGoods.getAttachmentID() != null;
            String attachmentArmoring;
            String attachmentAmmo;
            String cannonPower;
            if(hasAttachment) {
                TankGoods attachmentGood = Services.getInstance().getMarketUtils().getAttachmentGoods(tankGoods.getAttachmentID());
                Goods attachmentTower = Services.getInstance().getMarketUtils().getTowerGoods(attachmentGood.getTowerGoodsID());
                Goods attachmentCannon = Services.getInstance().getMarketUtils().getCannonGoods(attachmentGood.getCannonGoodsID());
                attachmentArmoring = attachmentTower.getmArmoring();
                attachmentAmmo = String.valueOf(attachmentGood.getAmmo());
                final float ammoPierce = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(attachmentGood.getAmmoGroupId4()).getArmorPiercing();
                // Shown penetration is the ammo's piercing factor times the cannon's piercing, cut
                // down to an int. Example: 1.25 × 90 = 112.5, shown as 112.
                cannonPower = String.valueOf((int)(ammoPierce * attachmentCannon.getArmorPiercing()));
            } else {
                attachmentArmoring = towerGoods.getmArmoring();
                attachmentAmmo = String.valueOf(tankGoods.getAmmo());
                final float ammoPierce = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(tankGoods.getAmmoGroupId4()).getArmorPiercing();
                cannonPower = String.valueOf((int)(ammoPierce * cannonGoods.getArmorPiercing()));
            }
            initTankInfoBase(
                    hasAttachment,
                    tank.getShipName(),
                    resources.getString(R.string.tank_level_info, tank.getLevel()),
                    tankGoods.getPictureId(),
                    String.valueOf(String.valueOf(tank.getMaxHealth())),
                    tankGoods.getmArmoring(),
                    attachmentArmoring,
                    String.valueOf(cannonGoods.getDamage()),
                    cannonPower,
                    attachmentAmmo,
                    tankGoods.getFuelCost().shortValue());
        } else {

            ////////////////// IF TANK DOES NOT EXIST - get as a tank goods ///////////////////////

            final TankGoods tankTreeGoods = Services.getInstance().getMarketUtils().getTankGoods(treeShipGoodInfo.getId());

            // Nothing is owned yet, so tower and cannon are looked up by the ids stored on the
            // tank goods.
            Goods towerGoods = (TowerGoods) Services.getInstance().getMarketUtils()
                    .findGoods(tankTreeGoods.getTowerGoodsID(), GoodsType.TOWER);
            com.talbevan.tank.client.bean.goods.CannonGoods cannonGoods = (com.talbevan.tank.client.bean.goods.CannonGoods) Services.getInstance().getMarketUtils()
                    .findGoods(tankTreeGoods.getCannonGoodsID(), GoodsType.CANNONS);
            boolean hasAttachment = tankTreeGoods.getAttachmentID() != null;
            String attachmentArmoring;
            String attachmentAmmo;
            String cannonPower;
            if (hasAttachment) {
                TankGoods attachmentGood = Services.getInstance().getMarketUtils().getAttachmentGoods(tankTreeGoods.getAttachmentID());
                attachmentArmoring = Services.getInstance().getMarketUtils().getTowerGoods(attachmentGood.getTowerGoodsID()).getmArmoring();
                attachmentAmmo = String.valueOf(attachmentGood.getAmmo());
                Goods attachmentCannon = Services.getInstance().getMarketUtils().getCannonGoods(attachmentGood.getCannonGoodsID());
                final float ammoPierce = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(attachmentGood.getAmmoGroupId4()).getArmorPiercing();
                cannonPower = String.valueOf((int) (ammoPierce * attachmentCannon.getArmorPiercing()));
            } else {
                attachmentArmoring = towerGoods.getmArmoring();
                attachmentAmmo = String.valueOf(tankTreeGoods.getAmmo());
                final float ammoPierce = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(tankTreeGoods.getAmmoGroupId4()).getArmorPiercing();
                cannonPower = String.valueOf((int) (ammoPierce * cannonGoods.getArmorPiercing()));
            }
            initTankInfoBase(
                    hasAttachment,
                    treeShipGoodInfo.getTitle(),
                    resources.getString(R.string.tank_level_info, treeShipGoodInfo.getLevel()),
                    tankTreeGoods.getPictureId(),
                    String.valueOf(String.valueOf(((TankGoods) treeShipGoodInfo).getHealth())),
                    tankTreeGoods.getmArmoring(),
                    attachmentArmoring,
                    String.valueOf(cannonGoods.getDamage()),
                    cannonPower,
                    attachmentAmmo,
                    tankTreeGoods.getFuelCost().shortValue());
        }
    }



    /**
     * Works out how many discount points can pay part of a gold and a silver price, and wires the
     * dialog's checkbox to switch between full and discounted prices. Group purchases never use
     * discount points.
     */
    public void makeDiscountPointPartDlg(Dialog d, final int goldCost, final int coinCost, boolean isGroup,
                                         final LinearLayout virtPrice,  final LinearLayout realPrice,  final TextView realPriceTextView, final TextView virtPriceTextView,
                                         View.OnClickListener standartVirtPriceOnClickListener, View.OnClickListener standartRealPriceOnClickListener,
                                         View.OnClickListener dpRealPriceOnClickListener, View.OnClickListener dpVirtPriceOnClickListener)
    {
        final WebDiscountPoints wdp = PiratesFightApp.getInstance().getClientData().getWebDiscountPoints();
        final boolean withDiscountPoints = !isGroup && (wdp != null) && (wdp.getDiscountPointsPercent() > 0) && (wdp.getDiscountPointsToGoldsExchange() > 0) && (wdp.getDiscountPointsToSilverExchange() > 0);
        final int dpBalance = withDiscountPoints? wdp.getBalance() : 0;

        final int dpPercent = withDiscountPoints? (wdp.getDiscountPointsPercent()) : 0;
        // Discount point value is a whole percentage of the price, floored. Example: goldCost 250
        // at 10% gives floor(2500 / 100.0) = 25. When discount points are off, every derived value
        // is 0 and the later blocks do nothing.
        final int dpValueGold = (withDiscountPoints? (int) Math.floor((goldCost * dpPercent) / (float) 100) : 0);
        final int dpValueSilver = (withDiscountPoints? (int) Math.floor((coinCost * dpPercent) / (float) 100) : 0);
        // The number of points needed is the discount value divided by the exchange rate, floored.
        // Example: value 25 at a rate of 4 gives 6 points. The earlier check guarantees the rate
        // is above 0, so this division never divides by zero.
        int dpGold = (withDiscountPoints? (int) Math.floor(dpValueGold / (float) wdp.getDiscountPointsToGoldsExchange()) : 0);
        int dpSilver = (withDiscountPoints? (int) Math.floor(dpValueSilver / (float) wdp.getDiscountPointsToSilverExchange()) : 0);

        int dpValueRealReal = dpValueGold;
        int dpValueSilverReal = dpValueSilver;
        int dpGoldReal = dpGold;
        int dpSilverReal = dpSilver;

        // When the needed points exceed a positive balance, they are capped at the balance. The
        // value is then recomputed from the points, so it always equals points times rate.
        // Example: 6 points with balance 5 becomes 5 points, value 20. Without a cap, 6 points at
        // rate 4 gives 24, which can be less than the 25 from the percentage step.
        if((dpValueRealReal > 0) && (wdp.getDiscountPointsToGoldsExchange() > 0)) {
            if((dpGoldReal > 0) && (dpGoldReal > dpBalance) && (dpBalance > 0)) {
                dpGoldReal = dpBalance;
            }
            dpValueRealReal = (int) Math.floor(dpGoldReal * wdp.getDiscountPointsToGoldsExchange());
        }
        // This is the same cap and recompute as the gold branch, using the silver rate. The gold
        // and silver amounts are each checked against the whole balance, not against a shared
        // remainder.
        if((dpValueSilverReal > 0) && (wdp.getDiscountPointsToSilverExchange() > 0)) {
            if((dpSilverReal > 0) && (dpSilverReal > dpBalance) && (dpBalance > 0)) {
                dpSilverReal = dpBalance;
            }
            dpValueSilverReal = (int) Math.floor(dpSilverReal * wdp.getDiscountPointsToSilverExchange());
        }

        View dp = d.findViewById(R.id.apply_dp_cnt);
        // The discount-point row only appears with a positive balance and percentage. At least one
        // currency also needs a positive discount whose points fit in the balance.
        if((dpBalance > 0) && (dpPercent > 0))
            if(((dpValueRealReal > 0) && (dpGoldReal > 0) && (dpGoldReal <= dpBalance)) 	|| ((dpValueSilverReal > 0) && (dpSilverReal > 0) && (dpSilverReal <= dpBalance)))
            {
                dp.setVisibility(View.VISIBLE);
                ((TextView) dp.findViewById(R.id.dp_balance)).setText(String.valueOf(dpBalance));
            }

        final View virtPriceDPCnt = d.findViewById(R.id.virt_price_dp_cnt);
        final TextView virtPriceDP = (TextView) d.findViewById(R.id.virt_price_dp_text_view);
        final TextView realPriceDP = (TextView) d.findViewById(R.id.real_price_dp_text_view);
        final View realPriceDPCnt = d.findViewById(R.id.real_price_dp_cnt);

        // These final copies exist so the anonymous listener below can capture the adjusted
        // values.
        final int dpGoldRealZZZ = dpGoldReal;
        final int dpValueRealRealZZZ = dpValueRealReal;
        final int dpSilverRealZZZ = dpSilverReal;
        final int dpValueSilverRealZZZ = dpValueSilverReal;
        final int dpBalanceZZZ = dpBalance;

        // Checking the box swaps in the reduced prices and the discount-point click listeners for
        // each currency that qualifies. Unchecking it always restores the full prices and the
        // standard listeners for both currencies.
        final CheckBox checkBox = ((CheckBox) d.findViewById(R.id.apply_dp_check_box));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    if ((dpBalanceZZZ > 0) && (dpGoldRealZZZ <= dpBalanceZZZ) && (dpValueRealRealZZZ > 0) && (dpGoldRealZZZ > 0)) {
                        realPriceDPCnt.setVisibility(View.VISIBLE);
                        realPriceTextView.setText(String.valueOf(goldCost - dpValueRealRealZZZ));
                        realPriceDP.setText(String.valueOf(dpGoldRealZZZ));
                        realPrice.setOnClickListener(dpRealPriceOnClickListener);
                    }
                    if ((dpBalanceZZZ > 0) && (dpSilverRealZZZ <= dpBalanceZZZ) && (dpValueSilverRealZZZ > 0) && (dpSilverRealZZZ > 0)) {
                        virtPriceDPCnt.setVisibility(View.VISIBLE);
                        virtPriceTextView.setText(String.valueOf(coinCost - dpValueSilverRealZZZ));
                        virtPriceDP.setText(String.valueOf(dpSilverRealZZZ));
                        virtPrice.setOnClickListener(dpVirtPriceOnClickListener);
                    }
                } else {
                    virtPriceDPCnt.setVisibility(View.GONE);
                    realPriceDPCnt.setVisibility(View.GONE);
                    realPriceTextView.setText(String.valueOf(goldCost));
                    virtPriceTextView.setText(String.valueOf(coinCost));
                    virtPrice.setOnClickListener(standartVirtPriceOnClickListener);
                    realPrice.setOnClickListener(standartRealPriceOnClickListener);
                }
            }
        });

        // If the discount row is visible, the box is clicked once, so it starts checked with
        // discounted prices shown. If the row stays hidden, the dialog keeps whatever prices and
        // listeners it was given.
        if(dp.isShown()) {
            checkBox.performClick();
        }
    }

    /**
     * The back button unwinds one level at a time. First the tutorial, then the menu redirect
     * flags, then whichever sub-view is shown, in this order. Only the first matching branch runs.
     */
    @Override
    public void onBackPressed() {
        hideTankArrows();
        // In tutorial mode, back only offers to leave the tutorial. It returns early, so the
        // header fixes below are skipped.
        if (isTutorMenuMode()) {
            Services.getInstance().getAndroidUIService().showExitTutorDialog(activity, true);
            return;
        } else if (redirectToChangeExpFromMenu) {
            redirectToChangeExpFromMenu = false;
            super.onBackPressed();
        }else if (redirectToChangeMoneyFromMenu) {
            redirectToChangeMoneyFromMenu = false;
            super.onBackPressed();
        } else if (redirectToChangeMoney) {
            redirectToChangeMoney = false;
            headerView.setVisibility(View.GONE);
            shopSilver.setVisibility(View.GONE);
        } else if (redirectFromMenuToInnerShipyard){
            redirectFromMenuToInnerShipyard = false;
            super.onBackPressed();
        } else if (redirectFromMenuToShipyard){
            redirectFromMenuToShipyard = false;
            super.onBackPressed();
        }else if (redirectToMagicGoodsFromMenu){
            redirectToMagicGoodsFromMenu = false;
            super.onBackPressed();
        } else if (treeCountryContent.isShown()) {
            treeCountryContent.setVisibility(View.GONE);
            shopContentMain.setVisibility(View.VISIBLE);
        } else if (piratesView.isShown()) {
            header.setBackgroundDrawable(null);
            title.setText(null);
            shopContentMain.setVisibility(View.VISIBLE);
            piratesView.setVisibility(View.GONE);
        } else if (soldierConfigView.isShown()) {
            header.setBackgroundDrawable(null);
            title.setText(null);
            shopContentMain.setVisibility(View.VISIBLE);
            soldierConfigView.setVisibility(View.GONE);
        } else if (shipInfo.isShown()) {
            shopContentWrapper.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
            header.setBackgroundDrawable(null);
            title.setText(null);
            hideHeaderTankInfo();
            shipInfo.setVisibility(View.GONE);
        } else if (experienceExchangeContent.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            experienceExchangeContent.hide();
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if (shopSilver.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            shopSilver.setVisibility(View.GONE);
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if (cannonBallMainContent.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            cannonBallMainContent.hide();
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if (soldierMainContent.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            soldierMainContent.hide();
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if (shopMagic.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            shopMagic.setVisibility(View.GONE);
            header.setBackgroundDrawable(null);
            title.setText(null);
        } else if(tree != null && tree.getShipID() != null && tree.getNewEraType() == null){
            shopContentMain.setVisibility(View.GONE);
            progressActionRequest(ProgressAction.GET_TREE, 0);
        } else if (treeScroll.isShown()) {
            treeCountryContent.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            hideTree();
        } else if (!shopContentMain.isShown()) {
            shopContentMain.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            hideTree();
        } else {
            super.onBackPressed();
        }
        // This runs after any branch except the tutorial one. It brings the header back when
        // returning from magic info to tank info. Otherwise it hides the header once neither the
        // main shop nor the country tree is visible.
        if (activity.isBackFromMagicInfoToTankInfo()) {
            headerView.setVisibility(View.VISIBLE);
            activity.setBackFromMagicInfoToTankInfo(false);
        } else if (!shopContentMain.isShown()
                && (!treeCountryContent.isShown())) {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Pausing, refreshing and resuming all reset the screen with initialState. That way the next
     * visit never reopens a nested view.
     */
    @Override
    public void onPause() {
        super.onPause();
        initialState();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initialState();
    }

    @Override
    public void onResume() {
        super.onResume();
        initialState();
        // Until the shop tutorial step is stored as done, the three shop tutorial flags are reset
        // to false and the tutorial menu is shown on the tree button.
        if (!app.getSharedPreference().getBoolean("tutorialAngarShop", false)) {
            SharedPreference.savePreferences("tutorialShopTankPurchase", Boolean.FALSE);
            SharedPreference.savePreferences("tutorialShopTankExamine", Boolean.FALSE);
            SharedPreference.savePreferences("tutorialShopTankInnerTree", Boolean.FALSE);
            Services.getInstance().getAndroidUIService().showTutorMenuP4Shop(activity, getButtonTree());
        }
    }

    // The current country is sent only when no goods id is given
    protected void progressActionRequest(ProgressAction action, long goodID) {
        if (goodID == 0)
            progressActionRequest(action, goodID, currentCountry);
        else
            progressActionRequest(action, goodID, null);
    }

}
