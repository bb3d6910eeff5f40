package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment$$ExternalSyntheticOutline0;

import com.rensabex.stdtypes.DialogViewHelper;
import com.talbevan.piratesfight.client.TabsMainActivity.ResponseClientDataNotifier;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.client.CannonBall;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.FuelGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.MoneyGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.AttachmentGoods;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.goods.TurretGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.client.gui.android.CannonBallContent;
import com.talbevan.tank.client.gui.android.SoldierContent;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Shop tree screen: shows per-item dialogs for tree goods and applies a successful purchase to the
 * local client data and the current tank.
 */
public class TabShopTreeContent extends TabBaseContent {

	private SoldierContent soldierMainContent;
	private CannonBallContent cannonBallMainContent;
	protected View shopMagic;
	protected View shopSoldier;
	protected Tree tree;
	private View treeItemView;

    private enum Mode {
        NONE, DRAG, SCALE
    }

	public interface GoodPurchaseListener {
		void process(PurchaseResult res);
	}

	/**
	 * Builds and shows the dialog for an armor item in the tree. The buttons depend on whether the
	 * armor is the default one, whether it is already fitted to the selected ship, and the item's
	 * tree status.
	 */
	private void ammunitionPopupWindow(final ArmorGoods goods, final TreeItem treeItem, final ShipGoods shipGoods) {
		final MarketUtils marketUtils = Services.getInstance().getMarketUtils();
		boolean isDefaultArmorGoods = Services.getInstance().getMarketUtils().isDefaultArmorGoods(goods);
		// Default armor that is already fitted shows only a close button, because there is nothing
		// to fit, remove or buy.
		boolean enabledArmor = isDefaultArmorGoods &&
				Services.getInstance().getMarketUtils().isItemHangInSelectedShip(goods, shipGoods);
		boolean itemHangInSelectedShip = Services.getInstance().getMarketUtils().isItemHangInSelectedShip(goods, shipGoods);

		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		DialogViewHelper.setupDialogView(dialog, 1, R.layout.tree_inner_armor_dialog, R.id.close)
				.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		TextView ammunitionTitle = (TextView) dialog.findViewById(R.id.ammunitionTitle);
		TextView ammunitionDescription = (TextView) dialog.findViewById(R.id.ammunitionDescription);

		ammunitionTitle.setText(new StringBuilder(goods.getTitle()));
		// The description stays unset when it is null. Non-default armor also gets its stock count
		// appended on a new line.
		if (goods.getDescription() != null) {
			String appendTexDesc = isDefaultArmorGoods ? "" :
					("\n" + String.valueOf(goods.getCount()) + activity.getString(R.string.count_cannonball));
			ammunitionDescription.setText(new StringBuilder(goods.getDescription()).append(appendTexDesc));
		}

		makeNewEraTitle(treeItem, ammunitionTitle);

		TextView hangIt = (TextView) dialog.findViewById(R.id.armor_hang_tank);
		TextView openAndBuy = (TextView) dialog.findViewById(R.id.armor_buy_tank);

		if (enabledArmor) {
			hangIt.setVisibility(View.VISIBLE);
			hangIt.setText(activity.getString(R.string.shop_info_close));
			hangIt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog(dialog);
				}
			});

			openAndBuy.setVisibility(View.GONE);

		} else {
			// Default armor counts as available to fit. Other armor qualifies only when the client
			// holds at least one unit of it.
			boolean itemForOpen = marketUtils.isDefaultArmorGoods(goods);
			// Fitting is offered only when this armor is not already on the ship, both the armor
			// and the tree's ship have been bought, and the goods are not a ship. Otherwise the
			// fit option is cleared, even for default armor.
			if (!itemHangInSelectedShip
					&& Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId())
					&& Services.getInstance().getMarketUtils().isPurchaseGood(GoodsType.SHIPS, tree.getShipID())
					&& goods.getGoodsType() != GoodsType.SHIPS) {
				if (!itemForOpen) {
					Armor armor = app.getClientData().getArmorById(goods.getId());
					itemForOpen = armor != null && armor.getCount() > 0;
				}
			} else {
				itemForOpen = false;
			}

			if (itemForOpen) {
				hangIt.setVisibility(View.VISIBLE);
				hangIt.setText(activity.getString(R.string.hangIt));
				hangIt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendRequest(goods.getGoodsType(), MoneyType.GAMEMANEY, goods, 1, TypeOperation.PUT_ON_SHIP, treeItem);
						dismissDialog(dialog);
					}
				});

			} else if (itemHangInSelectedShip && !isDefaultArmorGoods) {
				hangIt.setVisibility(View.VISIBLE);
				hangIt.setText(activity.getString(R.string.uninstall_goods));
				hangIt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Long shipId = tree.getShipID();
						// Every lookup in this chain may come back empty. The request is sent and
						// the dialog closed only when all of them succeed; otherwise the click
						// does nothing and the dialog stays open.
						if (shipId != null) {
							TankGoods tankGoods = marketUtils.getTankGoods(shipId);
							if (tankGoods != null) {
								Goods armorGoods = marketUtils.getArmorGoods(tankGoods.getArmorGoodsID());
								if (armorGoods != null) {
									// The goods being fitted can belong to a different tree item
									// than the one the dialog was opened for. This local variable
									// shadows the captured treeItem, so the request refers to the
									// fitted armor's own item.
									TreeItem treeItem = findTreeItemByGoodsID(tree, armorGoods.getId());
									if (treeItem != null) {
										sendRequest(armorGoods.getGoodsType(), MoneyType.GAMEMANEY, armorGoods,
												1, TypeOperation.PUT_ON_SHIP, treeItem);
										dismissDialog(dialog);
									}
								}
							}
						}
					}
				});

			} else {
				hangIt.setVisibility(View.GONE);
			}

			// Default armor cannot be opened or bought, so the second button is hidden for it.
			if (isDefaultArmorGoods) {
				openAndBuy.setVisibility(View.GONE);
			} else {
				openAndBuy.setVisibility(View.VISIBLE);

				switch (treeItem.getStatus()) {
				case OPEN:
					openAndBuy.setText(resources.getString(R.string.buy));

					openAndBuy.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							buyGoods(goods, treeItem);
							dismissDialog(dialog);
						}
					});

					break;
				// Closed items and items available for opening share one branch. The open action
				// is wired only when the goods have not been bought yet; otherwise the button
				// stays visible with the text and listener it was given by the layout.
				case AVAILABLE_FOR_OPEN:
				case CLOSE:
					if (!Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId())) {
						openAndBuy.setText(resources.getString(R.string.open));

						openAndBuy.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Services.getInstance().getMarketUtils().removeTreeItem(0);
								openTreeItem(goods.getTitle(), treeItem, goods, shipGoods);
								dismissDialog(dialog);
							}
						});
					}
					break;
				default:
					break;
				}
			}
		}
		// The dialog is not shown while the activity is finishing, because showing a dialog on a
		// finishing activity can fail. The tree item view is re-enabled only when the dialog is
		// actually shown.
		if (!activity.isFinishing()) {
			dialog.show();
			treeItemView.setEnabled(true);
		}
	}

	/**
	 * Applies a successful purchase to clientData, myTank and the purchased-goods registry,
	 * branching on the request's goods type. Returns a notifier that reloads the progress tree
	 * when the change affects it and the tree screen, rather than the menu, is active. In every
	 * other case it returns null.
	 */
	public ResponseClientDataNotifier buyGoods(TypeOperation operation, ClientData clientData, Tank myTank,
                                               final Goods goods, GoodItemRequest itemRequest, GoodItemResponse itemResponse) {

        ResponseClientDataNotifier notifier = null;
        activity.isMenuContent();
        app.showToast(activity, resources.getString(R.string.buy_item_ok));
        // Goods types with no case here change nothing beyond the toast, and the method returns
        // null for them.
        switch (itemRequest.getGoodsType()) {
            case SHIPS:
                // Only the first ship in the response is added. An empty or missing list adds no
                // tank, but the purchase is still recorded.
                if (itemResponse.getShipList() != null && itemResponse.getShipList().size() > 0) {
                    clientData.addTank((Ship) itemResponse.getShipList().get(0));
                }
                Services.getInstance().getMarketUtils().addPurchasedGood(goods.getGoodsType(), goods.getId());
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            // A null ship ID is sent as 0.
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };

                }
                break;
            case CANNONS:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                CannonGoods cannonGoods = (CannonGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(cannonGoods.getGoodsType(), cannonGoods.getId());
                // The tank is given its own copy of the goods instead of the shared market object.
                CannonGoods currentCannonGoods = new CannonGoods(cannonGoods);
                // Cannon types other than the three handled here leave the tank's cannons
                // unchanged.
                switch (cannonGoods.getCannonType()) {
                    case BOARD:
                        myTank.setCannonBoardGoods(currentCannonGoods);
                        myTank.setCannonBoard(cannonGoods.getPathModel());
                        break;
                    case FODDER:
                        myTank.setCannonFodderGoods(currentCannonGoods);
                        myTank.setCannonFodder(cannonGoods.getPathModel());
                        break;
                    case BOW:
                        myTank.setCannonBowGoods(currentCannonGoods);
                        myTank.setCannonBow(cannonGoods.getPathModel());
                        break;
                }

                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {

                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }
                break;
            case ARMORS:
                final ArmorGoods armorGoods = (ArmorGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(armorGoods.getGoodsType(), armorGoods.getId());
                myTank.setArmorGoods(new ArmorGoods(armorGoods));
                myTank.setArmor(armorGoods.getModel());

                Services.getInstance().getMarketUtils().addArmorToClient(clientData, armorGoods);
                activity.getTabMenuContent().checkArmorContent();
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }

                // Armor, ammo, magic, soldiers and gold hide the wait indicator here. The other
                // cases leave it as it is.
                activity.showWait(false);

                break;
            case CANNON_BALLS:
                final CannonBallGoods cannonBallGoods = (CannonBallGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(cannonBallGoods.getGoodsType(), cannonBallGoods.getId());

                // Ammo stacks by subtype. Buying 50 of a subtype the player already holds 20 of
                // leaves one entry with a count of 70. A new entry is added only when that subtype
                // is not found.
                boolean existBall = false;
                if (clientData.getCannonBallList() != null) {
                    for (CannonBall cannonBall : clientData.getCannonBallList()) {
                        if (cannonBall.getSubType() == cannonBallGoods.getSubType()) {
                            cannonBall.setCount(cannonBall.getCount() + cannonBallGoods.getCount());
                            existBall = true;
                            break;
                        }
                    }
                }

                if (!existBall) {
                    final CannonBall cannonBall = new CannonBall(cannonBallGoods.getPictureId(), cannonBallGoods.getDamageCoef(),
                                    cannonBallGoods.getCount(), cannonBallGoods.getSubType(), cannonBallGoods.getArmorPiercing());
                    if (clientData.getCannonBallList() != null) {
                        clientData.getCannonBallList().add(cannonBall);
                    } else {
                        // A null list is replaced with a new list that contains only the bought
                        // ammo.
                        clientData.setCannonBallList(new LinkedList<CannonBall>() {
                            {
                                add(cannonBall);
                            }
                        });
                    }
                }

                if (!activity.isMenuContent()) {
                    // The ammo panel is refreshed only when it is on screen and the menu content
                    // is not active.
                    if (cannonBallMainContent.isShown()) {
                        cannonBallMainContent.update(cannonBallGoods);
                    }
                }

                activity.showWait(false);
                break;
            case MAGIC:
                final MagicGoods magicGoods = (MagicGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(magicGoods.getGoodsType(), magicGoods.getId());

                // Magic stacks by subtype in the same way as ammo. New entries are stored as
                // copies.
                boolean existMagic = false;
                if (clientData.getMyMagicList() != null) {
                    for (MagicGoods savedMagicGoods : clientData.getMyMagicList()) {
                        if (savedMagicGoods.getSubType() == magicGoods.getSubType()) {
                            savedMagicGoods.setCount(savedMagicGoods.getCount() + magicGoods.getCount());
                            existMagic = true;
                            break;
                        }
                    }
                }

                if (!existMagic) {
                    if (clientData.getMyMagicList() != null) {
                        clientData.getMyMagicList().add(new MagicGoods(magicGoods));
                    } else {
                        LinkedList<MagicGoods> myMagicList = new LinkedList<MagicGoods>();
                        myMagicList.add(new MagicGoods(magicGoods));
                        clientData.setMyMagicList(myMagicList);
                    }
                }

                if (!activity.isMenuContent()) {
                    if (shopMagic.isShown()) {
                        fillMagic(magicGoods);
                    }
                }

                activity.showWait(false);
                break;
            case SOLDIER:
			final SoldierGoods soldierGoods = (SoldierGoods) goods;
                // Soldiers are added through the market utilities and, unlike the other goods, are
                // not recorded here as a purchased good.
                Services.getInstance().getMarketUtils().addSoldierToClient(clientData, soldierGoods);

                if (!activity.isMenuContent()) {
                    if (shopSoldier.isShown()) {
                        soldierMainContent.update(soldierGoods);
                    }
                }

                activity.showWait(false);
                break;
            case SAILS:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                EngineGoods engineGoods = (EngineGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(engineGoods.getGoodsType(), engineGoods.getId());
                myTank.setSailGoods(new EngineGoods(engineGoods));
                myTank.setSails(engineGoods.getPathModel());

                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }

                break;
            case TOWER:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                TowerGoods towerGoods = (TowerGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(towerGoods.getGoodsType(), towerGoods.getId());
                myTank.setTowerGoods(new TowerGoods(towerGoods));
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }

                break;
            case TRACK:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                TrackGoods trackGoods = (TrackGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(trackGoods.getGoodsType(), trackGoods.getId());
                myTank.setTrackGoods(new TrackGoods(trackGoods));

                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }
                break;
            case TURRET:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                TurretGoods turretGoods = (TurretGoods) goods;
                Services.getInstance().getMarketUtils().addPurchasedGood(turretGoods.getGoodsType(), turretGoods.getId());
                // The turret list is created on first use, so the loop below can run on it.
                if (myTank.getTurrets() == null) {
                    myTank.setTurrets(new ArrayList<TurretSlot>());

                }
                boolean existTurret = false;
                // Each placement holds one turret. Buying for a placement that is already occupied
                // replaces its turret ID; an empty placement gets a new slot.
                for (TurretSlot turret : myTank.getTurrets()) {
                    if (turret.getSlot() == turretGoods.getPlacementId()) {
                        turret.setTurretId(turretGoods.getId());
                        existTurret = true;
                        break;
                    }
                }
                if (!existTurret) {
                    myTank.getTurrets().add(new TurretSlot(turretGoods.getPlacementId(), goods.getId()));
                }
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }

                break;
            case ATTACHMENT:
                if (isPremiumGoods(goods)) {
                    Services.getInstance().getMarketUtils().getTankGoods(goods.getTankID());
                }
                AttachmentGoods attachmentGoods = (AttachmentGoods) goods;

                Services.getInstance().getMarketUtils().addPurchasedGood(attachmentGoods.getGoodsType(), attachmentGoods.getId());
                myTank.setAttachmentID(attachmentGoods.getId());
                if (!activity.isMenuContent()) {
                    notifier = new ResponseClientDataNotifier() {
                        @Override
                        public void notifyResponse() {
                            progressActionRequest(ProgressAction.GET_TREE, tree.getShipID() == null ? 0 : tree.getShipID());
                        }
                    };
                }
                break;

            case GOLD:
                MoneyGoods moneyGoods = (MoneyGoods) goods;
                int coins = clientData.getCoins();
                // Gold adds the bought coins and subtracts the pearl cost from the local balance.
                // For example, buying 1000 coins for 5 pearls with a balance of 200 coins and 30
                // pearls leaves 1200 coins and 25 pearls.
                clientData.setCoins(coins + moneyGoods.getCoins());
                clientData.setPearls(clientData.getPearls() - moneyGoods.getEuroCost());
                activity.showWait(false);
                TankFlurryAgent.logEvent("silver_purchased", "silver_amount", moneyGoods.getCoins(), "player_level",
                        Fragment$$ExternalSyntheticOutline0.m());
                break;

            case FUEL:
                final FuelGoods fuelGoods = (FuelGoods) goods;
                // Fuel is recorded as purchased only when it is a single-buy item, which keeps
                // repeatable fuel purchases available.
                if (fuelGoods.getSingleBuy()) {
                    Services.getInstance().getMarketUtils().addPurchasedGood(goods.getGoodsType(), goods.getId());
                }
                break;
        }
        return notifier;
    }

}
