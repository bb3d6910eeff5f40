package com.talbevan.piratesfight.client.content;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;

public class TabShopTreeContent extends TabBaseContent {

    private View shopMainButtonTree;
    private View shopMainButtonSilver;
    private View shopMainButtonCannonball;
    private View shopMainButtonMagic;
    private View shopMainButtonExp;
    private ExperienceExchangeContent experienceExchangeContent;
    private View shopContentWrapper;
    private View shipInfo;
    private View treeItemView;

    private View treeCountryContent;
    private View ssspView;
    private View germanView;
    private View americanView;
    private View socialistView;
    private View greatBritainView;
    private View westernView;

    private HorizontalScrollView hScroll;
    private ScrollView vScroll;

    private View treeScroll;
    private LinearLayout treeContent;

    protected Tree tree;

    private boolean treeItemPressed;
    private float mx, my;

    private TextView treeSilverHeader;
    private TextView treeGoldHeader;
    private TextView treeShipExpHeader;
    private TextView treeClientExpHeader;


    protected View shopMagic;
    private View tankInfoBaseView;
    private View piratesView;
    private View soldierConfigView;
    private ImageView magicModificationImg;
    private TextView magicCount;
    private TextView magicGoldIconQuantity;
    private TextView magicSilverIconQuantity;
    private View magicGoldIcon;
    private View magicSilverIcon;
    private View goldWrapperMagic;
    private View silverWrapperMagic;
    private View buyMagic;
    private TextView magicDesc;
    private View magic1;
    private View magic2;
    private View magic3;

    private View shopMainButtonPirates;
    private View shopMainButtonSoldierConfig;
    private View shopMainButtonSoldiers;

    private LinearLayout shopSilver;

    private enum Mode {
        NONE, DRAG, SCALE
    }

    /**
     * Looks up the shop main screen views and wires each section button; every button hides the
     * main content and shows its own section.
     */
    private void setMainView() {

        shopContentMain = findViewById(R.id.shop_content_main);
        shopContentWrapper = findViewById(R.id.shop_content_wrapper);
        shipInfo = findViewById(R.id.ship_info);

        shopMainButtonExp = findViewById(R.id.shop_main_button_exp);
        shopMainButtonExp.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                title.setText(resources.getString(R.string.experience));
                TankFlurryAgent.logEvent("exp_exchange_view",  "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
                        // The exchange content is shown before the main shop content is hidden,
                        // and the title is set to experience first.
                        experienceExchangeContent.show();
                        shopContentMain.setVisibility(View.GONE);

                }
        });

        treeCountryContent = findViewById(R.id.tree_country_content);
        ssspView = findViewById(R.id.ssspView);
        ssspView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cached trees are cleared before a new tree is requested so the tree of the
                // previously chosen country is not shown in its place.
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                // The country sent here is the one whose tree is loaded; the analytics event name
                // below is logged separately and does not choose it.
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.ENGLAND);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("USSR_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        germanView = findViewById(R.id.germanView);
        germanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.SPAIN);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("Germany_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        americanView = findViewById(R.id.americanView);
        americanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.FRANCE);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("USA_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        greatBritainView = findViewById(R.id.greatBritainView);
        greatBritainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.GREAT_BRITAIN);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("GREAT_BRITAIN_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        socialistView = findViewById(R.id.socialistView);
        socialistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.SOCIALIST_COUNTRIES);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("SOCIALIST_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });

        westernView = findViewById(R.id.westernView);
        westernView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Services.getInstance().getMarketUtils().clearTrees();
                headerView.setVisibility(View.GONE);
                progressActionRequest(ProgressAction.GET_TREE, 0, Country.WESTERN_COUNTRIES);
                treeCountryContent.setVisibility(View.GONE);
                TankFlurryAgent.logEvent("WESTERN_tree_view", "player_level",
                        PiratesFightApp.getInstance().getClientData().getLevel());
            }
        });


        shopMainButtonTree = findViewById(R.id.shop_main_button_tree);
        shopMainButtonTree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopContentMain.setVisibility(View.GONE);
                treeCountryContent.setVisibility(View.VISIBLE);
                // The country tutorial points at the first country button and appears until the
                // hangar shop tutorial flag is stored as true.
                if(!sharedPreference.getBoolean("tutorialAngarShop",
                        false)){
                    Services.getInstance().getAndroidUIService().showTutorMenuP5TreeCountries(activity,ssspView);
                }

                // Analytics for opening a section are skipped during the tree tutorial so guided
                // steps are not counted as views.
                if(!isTutorTreeMode()) {
                    TankFlurryAgent.logEvent("tank_factory_view", "player_level",
                            PiratesFightApp.getInstance().getClientData().getLevel());
                }
            }
        });

        shopMainButtonMagic = findViewById(R.id.shop_main_button_magic);
        shopMainButtonMagic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                // Magic is shown with no item chosen, before the main content is hidden and the
                // magic panel revealed.
                addMagic(null);
                shopContentMain.setVisibility(View.GONE);
                shopMagic.setVisibility(View.VISIBLE);

                if(!isTutorTreeMode()) {
                    TankFlurryAgent.logEvent("special_view", "player_level",
                            PiratesFightApp.getInstance().getClientData().getLevel());
                }
            }
        });

        shopMainButtonCannonball = findViewById(R.id.shop_main_button_cannonball);
        shopMainButtonCannonball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCannonBallView();

                if(!isTutorTreeMode()) {
                    TankFlurryAgent.logEvent("shells_view", "player_level",
                            PiratesFightApp.getInstance().getClientData().getLevel());
                }
            }
        });

        shopMainButtonPirates = findViewById(R.id.shop_main_button_pirates);
        shopMainButtonPirates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                // Piracy and soldier config share one area, so the config view is hidden whenever
                // the piracy view is shown.
                shopContentMain.setVisibility(View.GONE);
                piratesView.setVisibility(View.VISIBLE);
                soldierConfigView.setVisibility(View.GONE);

                app.getClientData().getCurrentTank().getCannonBowGoods();
                ammoContent.show();

                if(!isTutorTreeMode()) {
                    TankFlurryAgent.logEvent("amunition_view", "player_level",
                            PiratesFightApp.getInstance().getClientData().getLevel());
                }
            }
        });

        shopMainButtonSilver = findViewById(R.id.shop_main_button_silver);
        shopMainButtonSilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
                title.setText(resources.getString(R.string.changeMoney));
                // The exchange content is filled before the silver panel is shown so it never
                // appears with old values.
                fillChangeMoney();

                shopSilver.setVisibility(View.VISIBLE);
                shopContentMain.setVisibility(View.GONE);
            }
        });

        shopMainButtonSoldierConfig = findViewById(R.id.shop_main_button_soldier_config);
        shopMainButtonSoldierConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientData clientData = PiratesFightApp.getInstance().getClientData();
                TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(clientData.getCurrentTank().getIdGoods());
                // A null or zero soldier count means the current ship takes no soldiers, so a
                // message is shown and the config view stays hidden.
                if(tankGoods.getSoldierCount() != null && tankGoods.getSoldierCount() > 0){
                    shopContentMain.setVisibility(View.GONE);
                    piratesView.setVisibility(View.GONE);
                    soldierConfigView.setVisibility(View.VISIBLE);
                    showSoldierConfigView();
                } else {
                    showToastDialog(resources.getString(R.string.soldiers_not_available));
                }
            }
        });

        shopMainButtonSoldiers = findViewById(R.id.shop_main_button_soldiers);
        shopMainButtonSoldiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientData clientData = PiratesFightApp.getInstance().getClientData();
                TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(clientData.getCurrentTank().getIdGoods());
                // The same soldier-count rule as the config button guards the soldiers view.
                if(tankGoods.getSoldierCount() != null && tankGoods.getSoldierCount() > 0){
                    showSoldiersView();
                } else {
                    showToastDialog(resources.getString(R.string.soldiers_not_available));
                }
            }
        });
    }

    private void setPiratesView() {
        piratesView = findViewById(R.id.ship_info_pirates_view);
        soldierConfigView = findViewById(R.id.ship_info_soldier_config_view);
    }

    private void setShipInfo() {
        tankInfoBaseView = findViewById(R.id.tank_info_base_view);
    }

    private void setShipInfoMagic() {
        magicCount = (TextView) findViewById(R.id.magicCount);
        magicModificationImg = (ImageView) findViewById(R.id.magic_modification_img);
        magicGoldIconQuantity = (TextView) findViewById(R.id.magic_gold_icon_quantity);
        magicSilverIconQuantity = (TextView) findViewById(R.id.magic_silver_icon_quantity);
        goldWrapperMagic = findViewById(R.id.goldWrapperMagic);
        silverWrapperMagic = findViewById(R.id.silverWrapperMagic);
        magicGoldIcon = findViewById(R.id.magic_gold_icon);
        magicSilverIcon = findViewById(R.id.magic_silver_icon);
        buyMagic = findViewById(R.id.buyMagicTextView);
        magicDesc = (TextView) findViewById(R.id.magic_desc);
        magic1 = findViewById(R.id.magic1);
        magic2 = findViewById(R.id.magic2);
        magic3 = findViewById(R.id.magic3);

        // All three magic slots start with the same background and their arrows hidden, so no slot
        // looks selected.
        magic1.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        magic2.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
        magic3.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));

        findViewById(R.id.magic_arrow_1).setVisibility(View.GONE);
        findViewById(R.id.magic_arrow_2).setVisibility(View.GONE);
        findViewById(R.id.magic_arrow_3).setVisibility(View.GONE);
    }

    private void setTreeDevelopView() {

        vScroll = (ScrollView) findViewById(R.id.vScroll);
        hScroll = (HorizontalScrollView) findViewById(R.id.hScroll);

        treeContent = (LinearLayout) findViewById(R.id.tree);

        treeScroll = findViewById(R.id.treeView);
        // the tag tells whether dragging the tree is allowed
        treeScroll.setTag(sharedPreference.getBoolean("tutorialShopTankPurchase", false));

        treeScroll.setOnTouchListener(new View.OnTouchListener() {
            // The starting scale of 0.5 matches the default zoom applied below, so the first pinch
            // steps from the size shown on screen.
            float scale = 0.5f, step = 0.05f, minScale = 0.3f, maxScale = 1.0f, pointFx, pointFy, oldDist;
            Mode mode;

            // Distance between the first two pointers, or 0 when fewer than two are down; for
            // pointers 30 and 40 pixels apart on the axes this gives 50.
            private double spacing(MotionEvent event) {
                double dd = 0;
                if (event.getPointerCount() >= 2) {
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    dd = Math.sqrt(x * x + y * y);
                }
                return dd;
            }

            public boolean onTouch(View v, MotionEvent event) {

                // While the tag is Boolean.FALSE every move is refused and left to the next
                // handler, so the tree cannot be dragged or pinched; down, up and pointer events
                // still pass so a tap can reach a tree item.
                if(event.getActionMasked() == MotionEvent.ACTION_MOVE && Boolean.FALSE.equals(treeScroll.getTag())) {
                    return false;
                }

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        mx = event.getX();
                        my = event.getY();
                        mode = Mode.DRAG;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Mode is set on the first press, so a move arriving without an earlier
                        // press would find it unset.
                        switch (mode) {
                            case DRAG:

                                float x = event.getX();
                                float y = event.getY();

                                // Both scroll views get the same delta; each one only moves along
                                // its own axis. The delta is the previous point minus the current
                                // one, so content follows the finger.
                                vScroll.scrollBy((int) (mx - x), (int) (my - y));
                                hScroll.scrollBy((int) (mx - x), (int) (my - y));

                                // A move of more than 10 pixels on either axis within one event
                                // turns the gesture into a drag, so the pending tap on a tree item
                                // is dropped and not replayed on release.
                                if (Math.abs(mx - x) > 10 ||
                                        Math.abs(my - y) > 10) {
                                    treeItemPressed = false;
                                }
                                // The last point is stored after scrolling so the next move
                                // scrolls only by the new distance, not the total since the press.
                                mx = x;
                                my = y;

                                break;
                            case SCALE:

                                float newDist = (float) spacing(event);
                                // Zoom changes only after the finger distance has moved more than
                                // 80 pixels since the last step, so each step of 0.05 needs a
                                // clear pinch; oldDist is reset only when a step is taken.
                                if (Math.abs(oldDist - newDist) > 80f) {

                                    // Scale stays strictly inside 0.3 to 1.0: from 0.35 one more
                                    // pinch-in would give 0.30, which is not above minScale, so it
                                    // is refused.
                                    if (oldDist > newDist && scale - step > minScale) {
                                        scale -= step;
                                        zoom(treeContent, scale, scale, new PointF(pointFx, pointFy));
                                    } else if (oldDist < newDist && scale + step < maxScale) {
                                        scale += step;
                                        zoom(treeContent, scale, scale, new PointF(pointFx, pointFy));
                                    }
                                    oldDist = newDist;
                                }

                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        mode = Mode.NONE;

                        // A tap that was neither dragged nor pinched is passed on to the pressed
                        // tree item, since this listener consumes every event it handles.
                        if (treeItemPressed) {
                            treeItemView.dispatchTouchEvent(event);
                            treeItemPressed = false;
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // A second finger switches to pinch mode only if the two pointers are more
                        // than 5 pixels apart; closer pointers leave the current mode as it is.
                        oldDist = (float) spacing(event);
                        if (oldDist > 5f) {
                            mode = Mode.SCALE;
                            treeItemPressed = false;
                            // The zoom pivot is the absolute gap between the two fingers on each
                            // axis, taken once when the pinch starts.
                            pointFx = Math.abs(event.getX(1) - event.getX(0));
                            pointFy = Math.abs(event.getY(1) - event.getY(0));
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one of two fingers ends the pinch; the remaining finger does not
                        // resume dragging until a new press.
                        mode = Mode.NONE;
                        break;
                }
                // Every event that gets past the drag check is consumed, so the tree view itself
                // never sees it.
                return true;
            }
        });


        // Tutorial menu mode starts the tree more zoomed out at 0.4; otherwise it uses 0.5, the
        // listener's own starting scale.
        if(isTutorMenuMode()) {
            zoom(treeContent, 0.4f, 0.4f, new PointF(0, 0));
        } else {
            zoom(treeContent, 0.5f, 0.5f, new PointF(0, 0));
        }

        treeSilverHeader = (TextView) findViewById(R.id.tree_silver_header);
        treeGoldHeader = (TextView) findViewById(R.id.tree_gold_header);
        treeShipExpHeader = (TextView) findViewById(R.id.tree_ship_exp_header);
        treeClientExpHeader = (TextView) findViewById(R.id.tree_client_exp_header);
    }
	
}
