package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionRequest;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.goods.TurretGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.client.gui.android.CannonBallContent;
import com.talbevan.tank.client.gui.android.SoldierContent;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;
import java.util.Iterator;

public class TabShopTreeContent extends TabBaseContent {
    private MarketUtils marketUtils;

    protected ImageView englandFlag;
    protected ImageView spainFlag;

    private View treeScroll;
    private LinearLayout shopSilver;
    private View shopMainButtonTree;
    protected Tree tree;

    private SoldierContent soldierMainContent;

    private CannonBallContent cannonBallMainContent;

    private ExperienceExchangeContent experienceExchangeContent;

    private View soldierConfigView;

    private View piratesView;

    private boolean redirectToChangeMoneyFromMenu;

    private boolean redirectFromMenuToShipyard;

    private boolean redirectFromMenuToInnerShipyard;

    private boolean redirectToChangeExpFromMenu;

    private boolean redirectToMagicGoodsFromMenu;

    protected View shopMagic;

    {
        marketUtils = Services.getInstance().getMarketUtils();
    }

    /**
     * Applies an item that was equipped on the server to the local tank model and shows a toast.
     * Each branch copies the goods into a new object before storing it, so later edits to the
     * shop's goods list do not reach the tank. Returns a notifier that reloads the tree only when
     * the shop, not the menu, is on screen; otherwise it returns null.
     */
    protected TabsMainActivity.ResponseClientDataNotifier putOnShip(TypeOperation typeOperation, ClientData cd, Tank tank, Goods goods, GoodItemRequest goodItemRequest, GoodItemResponse goodItemResponse) {
        TabsMainActivity.ResponseClientDataNotifier notifier = null;
        // cases are GoodsType ordinals
        switch (goods.getGoodsType().ordinal()) {
            case 2: {
                EngineGoods engineGoodsT = (EngineGoods) goods;
                tank.setSailGoods(new EngineGoods(engineGoodsT));
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            case 0: {
                com.talbevan.tank.client.bean.goods.CannonGoods cannonGoods = (com.talbevan.tank.client.bean.goods.CannonGoods) goods;
                switch (cannonGoods.getCannonType()) {
                    case BOARD:
                        tank.setCannonBoardGoods(new com.talbevan.tank.client.bean.goods.CannonGoods(cannonGoods));
                        break;
                    case BOW:
                        tank.setCannonBowGoods(new com.talbevan.tank.client.bean.goods.CannonGoods(cannonGoods));
                        break;
                    case FODDER:
                        tank.setCannonFodderGoods(new com.talbevan.tank.client.bean.goods.CannonGoods(cannonGoods));
                        break;
                    default:
                        break;
                }
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            // This branch does not touch the tank; it takes the server's client data as a whole
            // and shows the "ship to default" message instead of the usual one.
            case 3: {
                app.setClientData(cd);
                app.showToast(activity, resources.getString(R.string.ship_to_default));
                break;
            }
            case 5: {
                ArmorGoods armorGoodsT = (ArmorGoods) goods;
                // Before new armor goes on, the current armor id is recorded as the last default
                // one, but only if it resolves to known goods that are not the default armor. An
                // unknown id or default armor leaves the recorded value alone.
                if (tank.getArmorID() != null) {
                    ArmorGoods item = marketUtils.getArmorGoods(tank.getArmorID());
                    if (item != null && !marketUtils.isDefaultArmorGoods(item))
                        tank.setLastDefaultArmorID(tank.getArmorID());
                }
                tank.setArmorGoods(new ArmorGoods(armorGoodsT));
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            case 9: {
                TowerGoods towerGoodsT = (TowerGoods) goods;
                tank.setTowerGoods(new TowerGoods(towerGoodsT));
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            case 10: {
                TrackGoods trackGoodsT = (TrackGoods) goods;
                tank.setTrackGoods(new TrackGoods(trackGoodsT));
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            // Turrets are keyed by placement. If a slot with the same placement id already exists,
            // only its turret id is replaced; otherwise a new slot is appended, so a placement
            // never gets two slots from this path.
            case 35: {
                TurretGoods turretGoodsT = (TurretGoods) goods;
                Iterator<TurretSlot> i = tank.getTurrets().iterator();
                boolean flag = false;
                while (i.hasNext()) {
                    TurretSlot ts = i.next();
                    if (ts.getSlot() == turretGoodsT.getPlacementId()) {
                        ts.setTurretId(turretGoodsT.getId());
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    tank.getTurrets().add(new TurretSlot(turretGoodsT.getPlacementId(), goods.getId()));
                }
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                break;
            }
            // Attachments also change the economics panel in the menu, so that panel is refreshed
            // here as well as showing the toast.
            case 13: {
                tank.setAttachmentID(((AttachmentGoods) goods).getId());
                app.showToast(activity, resources.getString(R.string.put_on_ship_item_ok));
                activity.getTabMenuContent().getSimpleEconomicsContent().update();
                break;
            }
            default:
                break;
        }
        // The tree reload runs later, when the response is delivered, and reads the tree's ship id
        // at that moment. A null ship id is sent as 0.
        if (!activity.isMenuContent()) {
            notifier = new TabsMainActivity.ResponseClientDataNotifier() {
                @Override
                public void notifyResponse() {
                    progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                }
            };
        }
        // The default ship in the menu is refreshed in every case, including goods types that fall
        // through to the default branch.
        activity.getTabMenuContent().updateDefaultShip();
        return notifier;
    }
    protected void setTreeFlagDrawable() {
        englandFlag = (ImageView) findViewById(R.id.england_flag);
        englandFlag.setImageDrawable(SoftResources.get(R.drawable.shop_flag_su));
        spainFlag = (ImageView) findViewById(R.id.spain_flag);
        spainFlag.setImageDrawable(SoftResources.get(R.drawable.shop_flag_germany));
    }

    /**
     * The flag is set before the tree opens so that screen can tell it was reached from the menu.
     */
    public void redirectFromMenuToInnerShipyard(long idShip) {
        redirectFromMenuToInnerShipyard = true;
        openShipInnerTree(idShip);
    }
    public void redirectFromMenuToShipyard() {
        redirectFromMenuToShipyard = true;
        // Reuses the shop button's click handler, so the shipyard opens exactly as it does from a
        // user tap, with the redirect flag already set.
        shopMainButtonTree.performClick();
    }

    public void redirectToChangeExpFromMenu() {
        redirectToChangeExpFromMenu = true;
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.experience));
        // The player level is sent as a string; the empty-string concatenation converts the int.
        TankFlurryAgent.logEvent("exp_exchange_view", "player_level", "" + app.getClientData().getProgress().getLevel());
        experienceExchangeContent.show();
        shopContentMain.setVisibility(View.GONE);
    }
    public void redirectToChangeMoneyFromMenu() {
        redirectToChangeMoneyFromMenu = true;
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        title.setText(resources.getString(R.string.changeMoney));
        fillChangeMoney();

        headerView.setVisibility(View.VISIBLE);
        shopSilver.setVisibility(View.VISIBLE);
        shopContentMain.setVisibility(View.GONE);
    }

    public void redirectToMagicGoodsFromMenu(MagicGoods goods) {
        redirectToMagicGoodsFromMenu = true;
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        addMagic(goods);

        shopContentMain.setVisibility(View.GONE);
        shopMagic.setVisibility(View.VISIBLE);
    }

    public void sendRequest(GoodsType goodsType, MoneyType moneyType, Goods goods, int goodsCount, TypeOperation typeOperation, TreeItem treeItem) {
        sendRequest(goodsType, moneyType, goods, goodsCount, typeOperation, treeItem, null);
    }

    public void sendRequest0(GoodsType goodsType, MoneyType moneyType, Goods goods, int goodsCount, TypeOperation typeOperation, TreeItem treeItem, Ship ship, boolean fromShopTree) {
        sendRequest0(goodsType, moneyType, goods, goodsCount, typeOperation, treeItem, ship, fromShopTree, null);
    }

    /**
     * Picks which ship the purchase applies to. It defaults to the client's current tank, but when
     * the purchase comes from a tree item and a tree with a ship id is open, the ship whose goods
     * id matches the tree is used. If no ship matches, the current tank is kept.
     */
    public void sendRequest(GoodsType goodsType, MoneyType moneyType, Goods goods, int goodsCount, TypeOperation typeOperation, TreeItem treeItem, GoodPurchaseListener goodPurchaseListener) {
        Ship currentShip = app.getClientData().getCurrentTank();
        ClientData cd = app.getClientData();
        if (treeItem != null && tree != null && tree.getShipID() != null) {
            for (Ship ship : cd.getShipList()) {
                if (ship.getIdGoods() == tree.getShipID().longValue()) {
                    currentShip = ship;
                    break;
                }
            }
        }
        sendRequest0(goodsType, moneyType, goods, goodsCount, typeOperation, treeItem, currentShip, true, goodPurchaseListener);
    }

    public void showCannonBallView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        cannonBallMainContent.addCannonBalls(app.getClientData().getCurrentTank());

        shopContentMain.setVisibility(View.GONE);
        piratesView.setVisibility(View.GONE);
        cannonBallMainContent.show();
    }

    public void showSoldierConfigView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

        shopContentMain.setVisibility(View.GONE);

        soldierConfigContent.show();

    }

    public void showSoldiersView() {
        header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        soldierMainContent.addSoldiers(app.getClientData().getCurrentTank());

        shopContentMain.setVisibility(View.GONE);
        soldierConfigView.setVisibility(View.GONE);
        soldierMainContent.show();
    }

    public void unlockTreeScroll() {
        // A non-null tag on the scroll view marks it as locked; clearing the tag unlocks it.
        treeScroll.setTag(null);
    }

    public void updateCurrentTree() {
        // A tree with no ship id is requested with id 0.
        progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
    }

    /**
     * The pivot is set before scaling so the scale happens around the given point and not the
     * view's default pivot. X takes valueScale and Y takes valueAnim, so the two axes can scale
     * differently.
     */
    public void zoom(View v, Float valueScale, Float valueAnim, PointF vec) {
            v.setPivotX(vec.x);
            v.setPivotY(vec.y);
            v.setScaleX(valueScale);
            v.setScaleY(valueAnim);
    }



    /**
     * Builds and shows the confirmation dialog for opening a tree item, paid for in experience or
     * pearls. The price lines turn red when the player cannot afford them.
     */
    private void showOpenTreeItemDialog(String title2, String goodsName, TreeItem treeItem0, final int experience0, final int pearl0, final ShipGoods shipGoods, final boolean exp0) {
        final Dialog openTreeItemDialog = new Dialog(activity, R.style.MyDialog);
        openTreeItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openTreeItemDialog.setContentView(R.layout.open_item_dialog);
        openTreeItemDialog.findViewById(R.id.close).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismissDialog(openTreeItemDialog);
            }
        });
        TextView learnText = (TextView) openTreeItemDialog.findViewById(R.id.learn);
        String learnString = title2;
        // The plain title is used only when exp0 is true, there is no pearl price, and a title is
        // given. In every other case the "learn ... ?" prompt is added, after a line break when a
        // title exists. An empty or null goods name leaves only the "?".
        if (!exp0 || pearl0 > 0 || title2 == null) {
            String learn = resources.getString(R.string.learn, (goodsName == null || goodsName.length() == 0 ? "" : "<b>\"" + goodsName + "\"</b>") + "?");
            learnString = title2 != null ? title2 + "<br>" + learn : learn;
        }
        learnText.setText(Html.fromHtml(learnString));

        TextView shipPurchasePrice = (TextView) openTreeItemDialog.findViewById(R.id.ship_price);
        TextView clientPurchsePrice = (TextView) openTreeItemDialog.findViewById(R.id.free_price);
        View pearlView = openTreeItemDialog.findViewById(R.id.pearlsView);
        // The pearl row stays hidden unless there is a positive pearl price.
        if (pearl0 > 0) {
            TextView tvPearls = (TextView) openTreeItemDialog.findViewById(R.id.pearls_price);
            tvPearls.setText(Html.fromHtml("<img src=\"progress_money2.png\"/> " + pearl0, activity.getImageGetter(), null));
            if (pearl0 > app.getClientData().getPearls()) {
                tvPearls.setTextColor(Color.RED);
            }
            pearlView.setVisibility(View.VISIBLE);
        }

        // Chooses how the experience cost is split. With no matching ship, or a ship with no
        // experience, the whole cost is paid from free experience. If ship experience covers the
        // cost, only ship experience is shown. Otherwise ship experience is used up and free
        // experience pays the rest. For example, a cost of 1000 with 700 ship experience shows 700
        // ship and 300 free.
        final Ship currentShip = findShipItem(tree, treeItem0);
        // intValue() is called on the ship experience with no null check, so that value must be
        // set on any ship this method finds.
        if (currentShip == null || currentShip.getShipExperience().intValue() <= 0) {
            shipPurchasePrice.setText(Html.fromHtml("<img src=\"client_exp_icon.png\"/> " + experience0, activity.getImageGetter(), null));
            shipPurchasePrice.setVisibility(View.VISIBLE);
            if (experience0 > app.getClientData().getFreeExperience()) {
                shipPurchasePrice.setTextColor(Color.RED);
            }
        } else if (experience0 <= currentShip.getShipExperience().intValue()) {
            shipPurchasePrice.setText(Html.fromHtml("<img src=\"ship_exp_icon.png\"/> " + experience0, activity.getImageGetter(), null));
        } else {
            shipPurchasePrice.setText(Html.fromHtml("<img src=\"ship_exp_icon.png\"/> " + currentShip.getShipExperience(), activity.getImageGetter(), null));
            int freePrice = experience0 - currentShip.getShipExperience().intValue();
            clientPurchsePrice.setText(Html.fromHtml("<img src=\"client_exp_icon.png\"/> " + freePrice, activity.getImageGetter(), null));
            clientPurchsePrice.setVisibility(View.VISIBLE);
            if (freePrice > app.getClientData().getFreeExperience()) {
                clientPurchsePrice.setTextColor(Color.RED);
            }
        }

        View expOpenButton = openTreeItemDialog.findViewById(R.id.openExp);

        if (exp0)
            openTreeItemDialog.findViewById(R.id.expView).setVisibility(View.GONE);

        View pearlOpenButton = openTreeItemDialog.findViewById(R.id.openPearls);

        // Until the examine tutorial is done, a tutorial hint is appended to the prompt. getText()
        // returns the rendered text, so the HTML markup from the earlier setText is not kept in
        // the appended result.
        if (!sharedPreference.getBoolean("tutorialShopTankExamine", false)) {
            learnText.setText(learnText.getText() + "\n" + activity.getResources().getString(R.string.menu_tutor_22));
        }

        expOpenButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Opening an item with experience completes the tutorial, so the pearl button
                // starts working after that.
                if (!sharedPreference.getBoolean("tutorialShopTankExamine", false))
                    SharedPreference.savePreferences("tutorialShopTankExamine", Boolean.TRUE);
                // The wait indicator is shown and the dialog dismissed before the request is sent,
                // so the user cannot press the buttons a second time.
                activity.showWait(true);
                dismissDialog(openTreeItemDialog);
                ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.OPEN_ITEM);
                progressActionRequest.setTreeItemID(treeItem0.getId());
                Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem0.getGoodID(), treeItem0.getGoodsType());
                sentOpenTreeItem(treeItem0, progressActionRequest, goods, shipGoods, experience0, pearl0);
            }
        });
        pearlOpenButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Opening with pearls does nothing until the tutorial flag is set. The tap is
                // ignored and the dialog stays open.
                if (!sharedPreference.getBoolean("tutorialShopTankExamine", false))
                    return;
                activity.showWait(true);
                dismissDialog(openTreeItemDialog);
                ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.OPEN_ITEM_BY_PEARLS);
                progressActionRequest.setTreeItemID(treeItem0.getId());
                Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem0.getGoodID(), treeItem0.getGoodsType());
                sentOpenTreeItem(treeItem0, progressActionRequest, goods, shipGoods, experience0, pearl0);
            }
        });
        // Showing a dialog for a finishing activity would fail because its window is going away,
        // so the dialog is skipped in that case.
        if (!activity.isFinishing()) {
            openTreeItemDialog.show();
        }
    }

    /**
     * Callback that receives the result of a purchase started through sendRequest.
     */
    public interface GoodPurchaseListener {
        void process(PurchaseResult purchaseResult);
    }
}
