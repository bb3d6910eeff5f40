/*
 * Builds the soldier part of a tank shop screen: a row of soldier tiles for one tank, a detail
 * panel for the selected soldier, and a purchase dialog. addSoldiers fills the row from the goods
 * service, keeping only soldiers whose tank ID matches the tank's goods, and selects one tile
 * through fillSoldier. fillSoldier writes the header, picture, stats table, description, count and
 * prices, and stores the ammo provider and tank goods so update can redraw later with a different
 * soldier. The buy button opens showBuySoldierDialog, whose price choices send a request through
 * the shared TabShopTreeContent. The view fields are looked up in initContent, which the
 * constructor calls, so nothing else works before construction finishes.
 */
package com.talbevan.tank.client.gui.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.content.TabShopTreeContent;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.AmmoProvider;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoldierContent {

	protected View soldierView;
	private ImageView soldierModificationImg;
	private View buySoldier;
	private TextView soldierDesc;
	private LinearLayout soldiers;
	private TextView soldierCount;
	private TextView soldierGoldIconQuantity;
	private TextView soldierSilverIconQuantity;
	private View soldierGoldIcon;
	private View soldierSilverIcon;
	private View silverWrapper;
	private View goldWrapper;
	/**
	 * Tile currently marked selected; click handlers unselect it and show its back view again
	 * before moving the selection to the tapped tile.
	 */
	private View currentSoldierItem = null;
	/**
	 * Last ammo provider and tank goods passed to fillSoldier, kept so update can redraw the panel
	 * for another soldier of the same tank.
	 */
	private AmmoProvider currentAmmoProviderGoods;
	private TankGoods currentTankGoods;
	private TabsMainActivity activity;
	/**
	 * Directory prefix for soldier pictures, joined as externalDir + "/" + pictureId when loading
	 * through SoftResources.
	 */
	private String externalDir;
	private View content;
	private TabShopTreeContent tabShopTreeContent;

    public SoldierContent(final TabsMainActivity activity,TabShopTreeContent tabShopTreeContent,View content) {
		super();
		this.activity = activity;
		this.tabShopTreeContent = tabShopTreeContent;
		this.content = content;
		// externalDir is read before initContent so every later picture lookup has its prefix
		// ready.
		externalDir = activity.getExternalDir();
		initContent();
	}

    private void showBuySoldierDialog(final SoldierGoods goods) {
        // Disabling the button blocks a second dialog while this one is open; every exit path
        // (cancel, close button, or any of the price choices) turns it back on.
        buySoldier.setEnabled(false);
        TankFlurryAgent.logEvent("soldiers_buy_tap", "soldiers_id", goods.getId(), "player_level", PiratesFightApp.getInstance().getClientData().getLevel());
        final Dialog priceDialog = new Dialog(activity, R.style.MyDialog3);
        priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        priceDialog.setContentView(R.layout.purchase_dp_dlg_cnt);

        priceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                tabShopTreeContent.dismissDialog(priceDialog);
                buySoldier.setEnabled(true);
            }
        });
        priceDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabShopTreeContent.dismissDialog(priceDialog);
                buySoldier.setEnabled(true);
            }
        });

        TextView dtitle = (TextView) priceDialog.findViewById(R.id.title);
        // The goods title is wrapped in quotes and bold tags, then inserted into the buyGood
        // string and parsed as HTML for the dialog title.
        dtitle.setText(Html.fromHtml(activity.getResources().getString(R.string.buyGood,
                "<b>\"" + goods.getTitle() + "\"</b>")));

        final TextView realPriceText = (TextView) priceDialog.findViewById(R.id.real_price_text_view);
        realPriceText.setText(String.valueOf(goods.getEuroCost()));

        final TextView virtPriceText = (TextView) priceDialog.findViewById(R.id.virt_price_text_view);
        virtPriceText.setText(String.valueOf(goods.getCoinCost()));

        LinearLayout virt = (LinearLayout) priceDialog.findViewById(R.id.virt_price);
        // Each price listener closes the dialog, then sends a single BUY request for this soldier
        // with its own MoneyType; they differ only in that money type.
        View.OnClickListener virtual = new View.OnClickListener() {
            public void onClick(View v) {
                tabShopTreeContent.dismissDialog(priceDialog);
                tabShopTreeContent.sendRequest(GoodsType.SOLDIER, MoneyType.GAMEMANEY, goods, 1, TypeOperation.BUY, null,
                		new TabShopTreeContent.GoodPurchaseListener() {
        			@Override
        			public void process(PurchaseResult result) {
        				// Only an OK result is logged as a purchase; any other result is not
        				// handled in this listener.
        				if (result == PurchaseResult.OK) {
        					ClientData clientData = PiratesFightApp.getInstance().getClientData();
        					TankFlurryAgent.logEvent("soldiers_purchased",
        							"soldiers_type", goods.getId(),
        							"player_level", clientData.getLevel());
        				}
        			}
        		});
                // The button is turned back on right after the request is sent, not when the
                // result arrives.
                buySoldier.setEnabled(true);
            }
        };

        View.OnClickListener real = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabShopTreeContent.dismissDialog(priceDialog);
                tabShopTreeContent.sendRequest(GoodsType.SOLDIER, MoneyType.REALMONEY, goods, 1, TypeOperation.BUY, null,
                		new TabShopTreeContent.GoodPurchaseListener() {
        			@Override
        			public void process(PurchaseResult result) {
        				if (result == PurchaseResult.OK) {
        					ClientData clientData = PiratesFightApp.getInstance().getClientData();
        					TankFlurryAgent.logEvent("soldiers_purchased",
        							"soldiers_type", goods.getId(),
        							"player_level", clientData.getLevel());
        				}
        			}
        		});
                buySoldier.setEnabled(true);
            }
        };

        // The two discount-point listeners are never attached to a view in this method; they only
        // reach the dialog through makeDiscountPointPartDlg below.
        final View.OnClickListener gamePointDp = new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		tabShopTreeContent.dismissDialog(priceDialog);
        		tabShopTreeContent.sendRequest(GoodsType.SOLDIER, MoneyType.GAME_MONEY_DP, goods, 1, TypeOperation.BUY, null,
        				new TabShopTreeContent.GoodPurchaseListener() {
        					@Override
        					public void process(PurchaseResult result) {
        						if (result == PurchaseResult.OK) {
        							ClientData clientData = PiratesFightApp.getInstance().getClientData();
        							TankFlurryAgent.logEvent("soldiers_purchased",
        									"soldiers_type", goods.getId(),
        									"player_level", clientData.getLevel());
        						}
        					}
        				});
        		buySoldier.setEnabled(true);
        	}
        };

        final View.OnClickListener realPointDp = new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		tabShopTreeContent.dismissDialog(priceDialog);
        		tabShopTreeContent.sendRequest(GoodsType.SOLDIER, MoneyType.REAL_MONEY_DP, goods, 1, TypeOperation.BUY, null,
        				new TabShopTreeContent.GoodPurchaseListener() {
        					@Override
        					public void process(PurchaseResult result) {
        						if (result == PurchaseResult.OK) {
        							ClientData clientData = PiratesFightApp.getInstance().getClientData();
        							TankFlurryAgent.logEvent("soldiers_purchased",
        									"soldiers_type", goods.getId(),
        									"player_level", clientData.getLevel());
        						}
        					}
        				});
        		buySoldier.setEnabled(true);
        	}
        };

        virt.setOnClickListener(virtual);

        // A zero price hides its row, so with coin cost 0 and euro cost 5 only the real-money row
        // stays visible.
        if (goods.getCoinCost() == 0) {
            virt.setVisibility(View.GONE);
        }

        LinearLayout real_price = (LinearLayout) priceDialog.findViewById(R.id.real_price);

        real_price.setOnClickListener(real);
        if (goods.getEuroCost() == 0) {
            real_price.setVisibility(View.GONE);
        }

        // Showing is skipped while the activity is finishing, since a dialog window for an
        // activity that is going away cannot be shown reliably.
        if (!activity.isFinishing()) {
            priceDialog.show();
        }

        // Hands both price rows, both price texts and all four listeners to the shared helper,
        // passing false as its flag, so it can adjust the dialog after it has been shown.
        tabShopTreeContent.makeDiscountPointPartDlg(priceDialog, goods.getEuroCost(),
                goods.getCoinCost(), false, virt, real_price,
                realPriceText, virtPriceText, virtual, real, realPointDp, gamePointDp);
    }
	        
    
	public void addSoldiers(Ship detail) {
		// The ship passed in must be a Tank, otherwise this cast throws ClassCastException.
		final Tank detail2 = (Tank) detail;
		
		final TankGoods tankGoods;
		AmmoProvider am;
		MarketUtils goodsService = Services.getInstance().getMarketUtils();

        // Trucks take their goods from the attachment ID, other tanks from their own goods ID;
        // that goods ID is what soldiers are matched against.
        if (detail2.isTruck()) {
            final long attachmentID = detail2.getAttachmentID();
            tankGoods = goodsService.getAttachmentGoods(attachmentID);
        } else {
            tankGoods = goodsService.getTankGoods(detail2.getIdGoods());
        }
		
		// The cannon is used as ammo provider when it has ammo above zero, otherwise the tank
		// goods serve as provider.
		if (detail2.getCannonGoods().getAmmo() > 0) {
			am = detail2.getCannonGoods();
		} else {
			am = tankGoods;
		}
		// Old tiles and separators are removed so repeated calls rebuild the row instead of
		// appending to it.
		soldiers.removeAllViews();
		
		List<SoldierGoods> soldierGoods = Services.getInstance().getGoodsService().getAllSoldierGoods();

        int displaywidth = tabShopTreeContent.getDisplay().getWidth();
        // Tile width is a sixth of the display width, matching the six slots the row is padded to;
        // on a 1080 by 1920 display that gives width 180 and height 274.
        int width = (int) (displaywidth / 6);
        int height = (int) (tabShopTreeContent.getDisplay().getHeight() / 7);

		ArrayList<View> soldierItems = new ArrayList<View>(soldierGoods.size());
		
		boolean found = false;
		SoldierGoods firstMatching = null;
		// The list must hold at least one soldier, since get(0) is read before the loop; this
		// first entry counts as preselected only if it belongs to this tank.
		SoldierGoods first = soldierGoods.get(0);
        int count =0;
		for (int i = 0; i < soldierGoods.size(); i++) {
			final SoldierGoods goods = soldierGoods.get(i);
			
			// Soldiers of other tanks are skipped entirely, so count ends as the number of tiles
			// actually added.
			if (goods.getTankID() != tankGoods.getId()) {
				continue;
			}
            count++;
            if (firstMatching == null) {
                firstMatching = goods;
            }
            // Inflated without attaching so the layout params can be set first; the tile is added
            // to the row explicitly further down.
            final View item = activity.getLayoutInflater().inflate(R.layout.soldier_item, soldiers, false);
            final AmmoProvider finalAmmoGoods = am;
            android.widget.FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(params);
            soldierItems.add(item);
            // equals against the first soldier of the whole list, so found stays false whenever
            // that soldier belongs to another tank.
            if (first.equals(goods)) {
                fillSoldier(finalAmmoGoods, tankGoods, goods, item);
                found = true;
            }

            View.OnClickListener listener;
            // The handler reads currentSoldierItem without a null check; it is set before any tap
            // because every loop that adds a tile ends with one tile selected through fillSoldier.
            item.setOnClickListener(listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillSoldier(finalAmmoGoods, tankGoods, goods);
                    currentSoldierItem.setSelected(false);
                    currentSoldierItem.findViewById(R.id.menu_down_back).setVisibility(View.VISIBLE);
                    item.setSelected(true);
                    currentSoldierItem = item;
                    currentSoldierItem.findViewById(R.id.menu_down_back).setVisibility(View.INVISIBLE);
                }
            });
            ImageView imgSoldier = (ImageView) item.findViewById(R.id.soldierImg);
            // The image gets width equal to a seventh of the display height and height -1, which
            // is MATCH_PARENT.
            android.widget.FrameLayout.LayoutParams params2 = new  FrameLayout.LayoutParams(height, -1);
            imgSoldier.setLayoutParams(params2);
            ((TextView) item.findViewById(R.id.soldierTitle)).setText(goods.getTitle());
            Drawable img = SoftResources.get(externalDir + "/" + goods.getPictureId());
            imgSoldier.setBackgroundDrawable(img);
            soldiers.addView(item);
            // Each tile is followed by a separator view, so the row holds two children per
            // soldier.
            soldiers.addView(activity.getLayoutInflater().inflate(R.layout.view_separator, soldiers, false));
        }
			
			// If no matching item started out selected, the first listed item gets highlighted.
			// That item is shown with the data of the first soldier that belongs to this tank.
			if (count > 0) {
				if (!found && soldierGoods.size() > 0) {
					fillSoldier(am, tankGoods, firstMatching, soldierItems.get(0));
				} else if (soldierGoods.isEmpty()) {
					fillSoldier(am, tankGoods, null, soldierItems.get(0));
				}
			}

			// Pad the row with empty slots up to six items
			for (int i = count; i < 6; i++) {
				// Blank slots fill the row up to six; with count 2, indexes 2 to 5 add four
				// panels, each with a separator, and a count of six or more adds none.
				View item = activity.getLayoutInflater().inflate(R.layout.soldier_item, soldiers, false);
				// Blank slots get only the panel background, no click handler, and are not added
				// to soldierItems, so they can never be selected.
				item.setBackgroundDrawable(SoftResources.get(R.drawable.menu_down_panel));
				android.widget.FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
				item.setLayoutParams(params);
				soldiers.addView(item);
				soldiers.addView(activity.getLayoutInflater().inflate(R.layout.view_separator, soldiers, false));
			}

		
	}

	
	/**
	 * Fills the panel, then marks the given tile selected and hides its back view, making it the
	 * tile the click handlers will later unselect.
	 */
	public void fillSoldier(final AmmoProvider am, final TankGoods tankGoods,
			final SoldierGoods goods, View item) {
		fillSoldier(am, tankGoods, goods);
		item.setSelected(true);
		currentSoldierItem = item; 
		currentSoldierItem.findViewById(R.id.menu_down_back).setVisibility(View.INVISIBLE);
	}
	
	public View findViewById(int id) {
		// Lookups search the whole content view passed to the constructor, not just the soldier
		// section.
		return content.findViewById(id);
	}
	
	public void hide() {
		soldierView.setVisibility(View.GONE);
	}
	public void initContent() {
		
		// Every view field comes from here; all other methods depend on these lookups having found
		// their views.
		soldierView = findViewById(R.id.shop_soldier);
        soldierModificationImg = (ImageView) findViewById(R.id.soldier_modification_img);
		soldierCount = (TextView) findViewById(R.id.soldierCount);
        soldierGoldIconQuantity = (TextView) findViewById(R.id.soldier_gold_icon_quantity);
        soldierSilverIconQuantity = (TextView) findViewById(R.id.soldier_silver_icon_quantity);
        soldierGoldIcon = findViewById(R.id.soldier_gold_icon);
        soldierSilverIcon = findViewById(R.id.soldier_silver_icon);
        // The two price wrappers are searched inside soldierView only, unlike the other fields.
        silverWrapper =  soldierView.findViewById(R.id.silverWrapper);
        goldWrapper = soldierView.findViewById(R.id.goldWrapper);
		buySoldier = findViewById(R.id.buySoldierTextView);
		soldierDesc= (TextView)findViewById(R.id.soldier_desc);
		soldiers = (LinearLayout)findViewById(R.id.soldiers);
		
	}

	public boolean isShown() {
		// View.isShown is true only when this view and all its ancestors are visible, so a hidden
		// parent also makes this false.
		return soldierView.isShown();
	}
	
	public void show() {
		soldierView.setVisibility(View.VISIBLE);
	}
	
	public void update(SoldierGoods soldierGoods) {
		// Reuses the ammo provider and tank goods stored by the last fillSoldier call, so that
		// call must have happened first.
		fillSoldier(currentAmmoProviderGoods, currentTankGoods, soldierGoods);
	}

    public void fillSoldier(final AmmoProvider am, TankGoods tankGoods,
            final SoldierGoods goods) {
        currentAmmoProviderGoods = am;
        currentTankGoods = tankGoods;
        // Active soldiers show their title plus the owned count from market utils, e.g. a title
        // with count 3 becomes the title, a space and 3; inactive ones show the title alone.
        if (goods.isActive()) {
            activity.getHeaderTitle().setText(goods.getTitle()+" "
                    +Services.getInstance().getMarketUtils().getSoldierCount(goods.getId()));
        } else {
            activity.getHeaderTitle().setText(goods.getTitle());
        }
        soldierModificationImg.setImageDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId()));

        ((TextView) findViewById(R.id.cannon_ball_tank_title)).setText(tankGoods
                .getTitle());

        LinearLayout tankListContent = (LinearLayout) soldierView
                .findViewById(R.id.tank_list_content);

        // The stats table is rebuilt from scratch on each call so rows from the previous soldier
        // do not remain.
        tankListContent.removeAllViews();

        List<TankGoods> tankGoodss = Collections.emptyList();

        // Stats combine two lookups: the cannonball goods chosen by the soldier's ammo group and
        // the cannon goods chosen by its cannon goods ID.
        CannonBallGoods cannonGoods = Services.getInstance()
                .getMarketUtils().getCannonBallGoodsBySubtype(goods.getAmmoGroupID());

        CannonGoods cg =
        Services.getInstance().getMarketUtils().getCannonGoods(goods.getCannonGoodsID());


        LinearLayout tankList;
        TextView tankLeft;
        TextView tankRight;

        tankList = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.tank_list_item, tankListContent, false);
        tankLeft = (TextView) tankList.findViewById(R.id.tank_left);
        tankRight = (TextView) tankList.findViewById(R.id.tank_right);
        tankLeft.setText(activity.getString(R.string.shell_type));
        tankRight.setText(cannonGoods.getTitle());
        tankListContent.addView(tankList);

        tankList = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.tank_list_item, tankListContent, false);
        tankLeft = (TextView) tankList.findViewById(R.id.tank_left);
        tankRight = (TextView) tankList.findViewById(R.id.tank_right);
        tankLeft.setText(activity.getString(R.string.armorPiercing));
        float armorPeacing = cannonGoods.getArmorPiercing();
        // Shown armor piercing is the cannon's value times the shell's factor, truncated; 100
        // times 1.5 gives 150.
        tankRight.setText("" + (int)(cg.getArmorPiercing() * armorPeacing));
        tankListContent.addView(tankList);

        tankList = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.tank_list_item, tankListContent, false);
        tankLeft = (TextView) tankList.findViewById(R.id.tank_left);
        tankRight = (TextView) tankList.findViewById(R.id.tank_right);
        tankLeft.setText(activity.getString(R.string.tank_damage));
        // Damage is the cannon's damage times the shell's coefficient, truncated to an int; 40
        // times 1.25 shows 50.
        tankRight.setText("" + (int) (cannonGoods.getDamageCoef() * cg.getDamage()));
        tankListContent.addView(tankList);

        tankList = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.tank_list_item, tankListContent, false);
        tankLeft = (TextView) tankList.findViewById(R.id.tank_left);
        tankRight = (TextView) tankList.findViewById(R.id.tank_right);
        tankLeft.setText(activity.getString(R.string.chargeTime));
        // Charge time is scaled by 0.001 and shown with one decimal using the default locale, so
        // 2500 becomes 2.5.
        tankRight.setText(String.format("%.1f", 0.001f * cg.getChargeTime()));
        tankListContent.addView(tankList);

        tankList = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.tank_list_item, tankListContent, false);
        tankLeft = (TextView) tankList.findViewById(R.id.tank_left);
        tankRight = (TextView) tankList.findViewById(R.id.tank_right);
        tankLeft.setText(activity.getString(R.string.ammo));
        tankRight.setText("" + goods.getAmmo().intValue());
        tankListContent.addView(tankList);

        tankList = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.tank_list_item, tankListContent, false);
        tankLeft = (TextView) tankList.findViewById(R.id.tank_left);
        tankRight = (TextView) tankList.findViewById(R.id.tank_right);
        tankLeft.setText(activity.getString(R.string.use_place));
        tankRight.setText("" + goods.getUsePlace());
        tankListContent.addView(tankList);

        int i = 0;
        // Entries fill rows two at a time: an even index inflates a new row and sets its left
        // cell, the next odd index fills the right cell of that same row, and the current tank's
        // name is drawn bold and white.
        for (Goods g : tankGoodss) {
            if (i % 2 == 0) {
                tankList = (LinearLayout) activity.getLayoutInflater()
                        .inflate(R.layout.tank_list_item, tankListContent, false);
                tankLeft = (TextView) tankList.findViewById(R.id.tank_left);
                tankLeft.setText(g.getTitle());
                if (g.getId() == tankGoods.getId()) {
                    tankLeft.setTypeface(null, Typeface.BOLD);
                    tankLeft.setTextColor(Color.WHITE);
                }

                tankListContent.addView(tankList);

            } else {
                tankRight = (TextView) tankList.findViewById(R.id.tank_right);
                tankRight.setText(g.getTitle());
                if (g.getId() == tankGoods.getId()) {
                    tankRight.setTypeface(null, Typeface.BOLD);
                    tankRight.setTextColor(Color.WHITE);
                }

            }
            i++;
        }

        // The description is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        soldierDesc.setText(Html.fromHtml(goods.getDescription()));
        soldierCount.setText(String.valueOf(goods.getCount()));

        // Each price block appears only for an active soldier with a non-zero price; gold shows
        // the euro cost, silver the coin cost.
        if (goods.isActive() && goods.getEuroCost() != 0) {
            soldierGoldIconQuantity.setText(String.valueOf(goods.getEuroCost()));
            soldierGoldIconQuantity.setVisibility(View.VISIBLE);
            soldierGoldIcon.setVisibility(View.VISIBLE);
            goldWrapper.setVisibility(View.VISIBLE);
        } else {
            goldWrapper.setVisibility(View.GONE);
        }
        if (goods.isActive() && goods.getCoinCost() != 0) {
            soldierSilverIconQuantity.setText(String.valueOf(goods.getCoinCost()));
            soldierSilverIconQuantity.setVisibility(View.VISIBLE);
            soldierSilverIcon.setVisibility(View.VISIBLE);
            silverWrapper.setVisibility(View.VISIBLE);
        } else {
            silverWrapper.setVisibility(View.GONE);
        }

        // The buy button is hidden for inactive soldiers.
        buySoldier.setVisibility(goods.isActive() ? View.VISIBLE : View.GONE);
        // The listener is replaced on every call, so a tap always buys the soldier currently shown
        // in the panel.
        buySoldier.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBuySoldierDialog(goods);
            }
        });
    }
}
