package com.talbevan.piratesfight.client.content;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.android.CannonBallContent;
import com.talbevan.tank.client.gui.android.SoldierContent;
import com.talbevan.tank.client.service.AndroidUIService;
import com.talbevan.tank.common.net.bean.goods.Goods;
import java.util.List;

public class TabShopTreeContent extends TabBaseContent {

	protected View shopMagic;

	private View shipInfo;

	private View piratesView;

	private View shopContentWrapper;

	private LinearLayout shopSilver;

	private Country currentCountry = Country.ENGLAND;

    private LinearLayout treeContent;

    private View treeCountryContent;

    protected Tree tree;

    private ExperienceExchangeContent experienceExchangeContent;

	private boolean redirectToMagicGoodsFromMenu;

  	private SoldierContent soldierMainContent;

	private View soldierConfigView;

	private CannonBallContent cannonBallMainContent;

    private View treeScroll;

    private boolean treeItemPressed;

    private View treeItemView;

	/**
	 * Rebuilds the whole tree view from the current tree and client data. The old cells are
	 * removed first, so calling it again does not stack duplicates.
	 */
	private void fillTree() {
		ClientData clientData = app.getClientData();
		treeContent.removeAllViewsInLayout();
		updateTreeHeader();

		TableLayout table = new TableLayout(activity);
		table.setLayoutParams(new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The grid is doubled plus one so that tree items sit at even indices and arrow cells at
		// odd ones. For example, 3 columns give 7 cells: item, arrow, item, arrow, item, arrow,
		// plus a trailing cell.
		int countColumn = tree.getCountColumn() * 2 + 1;
		// Rows follow the same layout. Item rows use even indices and straight-arrow rows use the
		// odd indices between them, so 2 tree rows give 5 table rows.
		int countRow = tree.getCountRow() * 2 + 1;

		for (int i = 0; i < countRow; i = i + 2) {
			TableRow tableRowMain = new TableRow(activity);
			tableRowMain.setGravity(Gravity.CENTER_VERTICAL);
			tableRowMain.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// Only even j values hold items. Each item is followed by its left-right arrow cell at
			// j + 1, and the loop runs while j <= countColumn.
			for (int j = 0; j <= countColumn; j = j + 2) {
				final View treeItemView = inflater.inflate(R.layout.tree_item, null);
				final TreeItem treeItem = findItem(tree, i, j);

				if (treeItem == null) {
					treeItemView.setVisibility(View.INVISIBLE);
				} else {
					treeItemView.setId((int)treeItem.getId());
					final Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem.getGoodID(), treeItem.getGoodsType());

					if (goods == null) {
						treeItemView.setVisibility(View.INVISIBLE);
						Logger.error("treeItem.getGoodID()=" + treeItem.getGoodID() + ",treeItem.getGoodsType()=" + treeItem.getGoodsType(), new NullPointerException());
						continue;
					}

					TextView treeGoodTitle = (TextView) treeItemView.findViewById(R.id.good_title);
					ImageView shipTypeView = (ImageView) treeItemView.findViewById(R.id.ship_type);
					View coinsOrExpView = treeItemView.findViewById(R.id.coins_or_exp);
					ImageView shipExpView = (ImageView) treeItemView.findViewById(R.id.tree_exp);
					TextView priceCoinsOrExp = (TextView) treeItemView.findViewById(R.id.price_coins_or_exp);
					View pearlsView = treeItemView.findViewById(R.id.pearlsView);
					TextView pearlsPrice = (TextView) treeItemView.findViewById(R.id.pearlsPrice);
					ImageView pearlsEl = (ImageView) treeItemView.findViewById(R.id.pearls_price_good_tree_el);
					ImageView shipLvlView = (ImageView) treeItemView.findViewById(R.id.ship_lvl);

					if (treeItem.getNewEraType() != null) {
						shipLvlView.setVisibility(View.GONE);
						shipTypeView.setVisibility(View.GONE);
					} else {
						shipLvlView.setVisibility(View.VISIBLE);
						shipTypeView.setVisibility(View.VISIBLE);
					}

					ImageView treeCurrentGood = (ImageView) treeItemView.findViewById(R.id.tree_current_good);
					ImageView shipImg = (ImageView) treeItemView.findViewById(R.id.ship_img);
					ImageView tankFlag = (ImageView) treeItemView.findViewById(R.id.tank_flag);

					treeItemView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int eventaction = event.getAction();
							switch (eventaction) {
								case MotionEvent.ACTION_DOWN:
									// The field is qualified because the final local treeItemView
									// shadows it. This records which cell is being pressed.
									TabShopTreeContent.this.treeItemView = treeItemView;
									treeItemPressed = true;
									break;
								case MotionEvent.ACTION_UP:
									// The cell is disabled before the popup opens, so further taps
									// on it cannot open another popup.
									treeItemView.setEnabled(false);
									shipPopupWindow((ShipGoods) goods, treeItem, treeItemView);
									break;
							}
							// Returning false leaves the event unconsumed, so the view's own touch
							// handling still runs.
							return false;
						}
					});

					// This goods item is the one currently set, so it gets the "current" marker
					// and shows the ship's earned experience instead of a price.
					if (Services.getInstance().getMarketUtils().isSet(goods)) {
						treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
						coinsOrExpView.setBackgroundDrawable(null);
						treeCurrentGood.setImageDrawable(SoftResources.get(R.drawable.tree_current_good));
						treeCurrentGood.setVisibility(View.VISIBLE);
						ShipGoods shipGoods = (ShipGoods) goods;
						Services.getInstance().getAndroidUIService().setShipTypeAndLvl(shipGoods, shipTypeView, shipLvlView);
						shipImg.setBackground(SoftResources.get(externalDir + "/" + shipGoods.getPictureId()));
						shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
						shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());

						String flag = treeItem.getFlag();
						if (flag == null) {
							flag = tree.getFlag();
						}
						if (flag != null) {
							tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag));
							tankFlag.setVisibility(View.VISIBLE);
						}
						List<Ship> shipList = clientData.getShipList();
						// Every ship with this goods id updates the same experience view, so the
						// last match wins.
						for (Ship s : shipList) {
							if (s.getIdGoods() != goods.getId()) {
								continue;
							}
							if (s.getShipExperience() != 0) {
								coinsOrExpView.setVisibility(View.VISIBLE);
								shipExpView.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
								priceCoinsOrExp.setText(String.valueOf(s.getShipExperience()));
								coinsOrExpView.setBackgroundDrawable(null);
							} else {
								coinsOrExpView.setVisibility(View.GONE);
							}
						}

					} else {
						// Purchased, promo and test tanks are all drawn as owned, with the
						// "bought" marker and their experience.
						if (Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId()) || isPromoTank(goods.getId()) || isTestTank(goods.getId())) {
							coinsOrExpView.setBackgroundDrawable(null);
							treeCurrentGood.setImageDrawable(SoftResources.get(R.drawable.tree_bought_good));
							treeCurrentGood.setVisibility(View.VISIBLE);
							treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
							ShipGoods shipGoods = (ShipGoods) goods;
							Services.getInstance().getAndroidUIService().setShipTypeAndLvl(shipGoods, shipTypeView, shipLvlView);
							shipImg.setBackground(SoftResources.get(externalDir + "/" + shipGoods.getPictureId()));
							shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
							shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
							String flag = treeItem.getFlag();
							if (flag == null) {
								flag = tree.getFlag();
							}
							if (flag != null) {
								tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag));
								tankFlag.setVisibility(View.VISIBLE);
							}
							List<Ship> shipList = clientData.getShipList();
							for (Ship s : shipList) {
								if (s.getIdGoods() != goods.getId()) {
									continue;
								}
								if (s.getShipExperience() != 0) {
									coinsOrExpView.setVisibility(View.VISIBLE);
									shipExpView.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
									priceCoinsOrExp.setText(String.valueOf(s.getShipExperience()));
									coinsOrExpView.setBackgroundDrawable(null);
								} else {
									coinsOrExpView.setVisibility(View.GONE);
								}
							}
						} else {
							// The status is switched on its enum ordinal, so the enum's
							// declaration order matters. 0 is an open item shown on the "bought"
							// background, 1 is a closed item, and 2 is an item that can be opened
							// with experience. Reordering the enum would send items to the wrong
							// branch.
							int status = treeItem.getStatus().ordinal();
							switch (status) {
								// shown with the "bought" background
								case 0: {
									treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));

									if (goods.getCoinCost() == 0) {
										coinsOrExpView.setVisibility(View.GONE);
									} else {
										coinsOrExpView.setVisibility(View.VISIBLE);
										shipExpView.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
										// A price in red means the player's balance is below the
										// cost.
										if (goods.getCoinCost() > clientData.getCoins()) {
											priceCoinsOrExp.setTextColor(Color.RED);
										}
										priceCoinsOrExp.setText(String.valueOf(goods.getCoinCost()));
									}
									if (goods.getEuroCost() != 0) {
										pearlsView.setVisibility(View.VISIBLE);
										if (goods.getEuroCost() > clientData.getPearls()) {
											pearlsPrice.setTextColor(Color.RED);
										}
										pearlsPrice.setText(String.valueOf(goods.getEuroCost()));
									}
									switch (goods.getGoodsType()) {
										case SHIPS:
											ShipGoods ship = (ShipGoods) goods;
											Services.getInstance().getAndroidUIService().setShipTypeAndLvl(ship, shipTypeView, shipLvlView);
											shipImg.setBackground(SoftResources.get(externalDir + "/" + ship.getPictureId()));
											shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
											shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
											String flag = treeItem.getFlag();
											if (flag == null) {
												flag = tree.getFlag();
											}
											if (flag != null) {
												tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag));
												tankFlag.setVisibility(View.VISIBLE);
											}
											break;
									}
									break;
								}
								default: {
									switch (status) {
										// closed item, shown greyed out
										case 1:
											shipExpView.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
											treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_close));
											coinsOrExpView.setVisibility(View.VISIBLE);
											priceCoinsOrExp.setText(String.valueOf(treeItem.getExperiencePrice()));
											priceCoinsOrExp.setTextColor(Color.GRAY);
											if (goods.getCoinCost() > 0) {
												pearlsView.setVisibility(View.VISIBLE);
												pearlsEl.setImageDrawable(SoftResources.get(R.drawable.tree_money1));

												if (goods.getCoinCost() > clientData.getCoins()) {
													pearlsPrice.setTextColor(Color.RED);
												} else {
													pearlsPrice.setTextColor(Color.GRAY);
												}
												pearlsPrice.setText(String.valueOf(goods.getCoinCost()));
											} else if (goods.getEuroCost() > 0) {
												pearlsView.setVisibility(View.VISIBLE);
												pearlsEl.setImageDrawable(SoftResources.get(R.drawable.tree_money2));

												if (goods.getEuroCost() > clientData.getPearls()) {
													pearlsPrice.setTextColor(Color.RED);
												}
												pearlsPrice.setText(String.valueOf(goods.getEuroCost()));
											}
											treeGoodTitle.setTextColor(Color.GRAY);
											switch (goods.getGoodsType()) {
												case SHIPS:
													ShipGoods ship = (ShipGoods) goods;
													Services.getInstance().getAndroidUIService().setShipTypeAndLvl(ship, shipTypeView, shipLvlView);
													// The greyed picture is tried first. The "_disabled"
													// picture is used only when no grey variant exists.
													Drawable d = SoftResources.get(externalDir + "/" + ship.getPictureId().replace(".png", "_grey.png"));
													if (d == null) {
														d = SoftResources.get(externalDir + "/" + ship.getPictureId().replace(".png", "_disabled.png"));
													}
													shipImg.setBackground(d);
													shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
													shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
													String flag = treeItem.getFlag();
													if (flag == null) {
														flag = tree.getFlag();
													}
													if (flag != null) {
														// Closed items also use the grey variant of the flag
														// image.
														tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag.replace(".png", "_grey.png")));
														tankFlag.setVisibility(View.VISIBLE);
													}
													break;
											}
											break;
										default: {
											switch (status) {
												// item that can be opened with experience
												case 2:
													pearlsView.setVisibility(View.GONE);
													treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_av_open));
													coinsOrExpView.setVisibility(View.VISIBLE);
													shipExpView.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
													priceCoinsOrExp.setText(String.valueOf(treeItem.getExperiencePrice()));

													shipImg.setBackground(SoftResources.get(externalDir + "/" + goods.getPictureId()));
													shipImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
													shipImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
													String flag = treeItem.getFlag();
													if (flag == null) {
														flag = tree.getFlag();
													}
													if (flag != null) {
														tankFlag.setBackground(SoftResources.get(externalDir + "/" + flag));
														tankFlag.setVisibility(View.VISIBLE);
													}

													Ship s = findShipItem(tree, treeItem);
													if (s != null) {
														int shipExp = s.getShipExperience();
														// Free experience and the ship's own experience
														// together must cover the price, or the price turns
														// red. For example, 300 free plus 500 ship
														// experience against a price of 1000 shows red.
														if (clientData.getFreeExperience() + shipExp < treeItem.getExperiencePrice()) {
															priceCoinsOrExp.setTextColor(Color.RED);
														}
													} else {
														// With no matching ship, only free experience
														// counts, and the price is always marked red.
														priceCoinsOrExp.setTextColor(Color.RED);
													}

													// When an item has both a coin cost and a pearl
													// cost, only the coin cost is shown in the second
													// price slot.
													if (goods.getCoinCost() > 0) {
														pearlsView.setVisibility(View.VISIBLE);
														pearlsEl.setImageDrawable(SoftResources.get(R.drawable.tree_money1));

														if (goods.getCoinCost() > clientData.getCoins()) {
															pearlsPrice.setTextColor(Color.RED);
														} else {
															pearlsPrice.setTextColor(Color.GRAY);
														}
														pearlsPrice.setText(String.valueOf(goods.getCoinCost()));
													} else if (goods.getEuroCost() > 0) {
														pearlsView.setVisibility(View.VISIBLE);
														pearlsEl.setImageDrawable(SoftResources.get(R.drawable.tree_money2));

														if (goods.getEuroCost() > clientData.getPearls()) {
															pearlsPrice.setTextColor(Color.RED);
														}
														pearlsPrice.setText(String.valueOf(goods.getEuroCost()));
													}
													switch (goods.getGoodsType()) {
														case SHIPS:
															ShipGoods shipGoods = (ShipGoods) goods;
															Services.getInstance().getAndroidUIService().setShipTypeAndLvl(shipGoods, shipTypeView, shipLvlView);
															break;
													}
													break;
											}
										}
									}
								}
							}
						}
					}

					treeGoodTitle.setText(goods.getTitle());

					// This runs after every status branch, so the premium background and gold
					// title override whatever those branches set.
					if (isPremiumGoods(goods)) {
						treeItemView.setBackground(SoftResources.get(R.drawable.tree_back_premium));
						treeGoodTitle.setTextColor(Color.rgb(255, 200, 2));
					}

                    String pictureId = goods.getPictureId();
                    // Pictures marked "shop_new_tank" hide title and prices. The new listener
                    // replaces the earlier one, so tapping shows the "coming soon" toast instead
                    // of the popup.
                    if (pictureId != null && pictureId.indexOf("shop_new_tank") != -1) {
						treeGoodTitle.setVisibility(View.INVISIBLE);
						coinsOrExpView.setVisibility(View.INVISIBLE);
						pearlsView.setVisibility(View.INVISIBLE);
                        treeItemView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                app.showToast(activity, getResources().getString(R.string.tank_coming_soon));
                                return false;
                            }
                        });
                    }
					// New era items drop the flag even when a status branch made it visible. Their
					// type and level icons were already hidden above.
					if (treeItem.getNewEraType() != null) {
						tankFlag.setVisibility(View.INVISIBLE);
					}
				}

				tableRowMain.addView(treeItemView);

				// In tutorial mode, the cells whose goods ids are in the country's list are
				// registered. Only the first id in that list starts the first tutorial step,
				// anchored to its cell.
				if (isTutorMenuMode()) {
					if (treeItem != null) {
						if (currentCountry == Country.ENGLAND) {
							List<Long> goodIDs = AndroidUIService.TREE_ITEMS_CCCR;
							if (goodIDs.contains(treeItem.getGoodID())) {
								AndroidUIService.tutorTreeItems.put(treeItem.getGoodID(), treeItemView);
								if (goodIDs.get(0).longValue() == treeItem.getGoodID()) {
									Services.getInstance().getAndroidUIService().showTutorMenuP6Tree1(activity, treeItemView, 0.45f, 0.2f);
								}
							}
						} else if (currentCountry == Country.SPAIN) {
							List<Long> goodIDs = AndroidUIService.TREE_ITEMS_GERMANY;
							if (goodIDs.contains(treeItem.getGoodID())) {
								AndroidUIService.tutorTreeItems.put(treeItem.getGoodID(), treeItemView);
								if (goodIDs.get(0).longValue() == treeItem.getGoodID()) {
									Services.getInstance().getAndroidUIService().showTutorMenuP6TreeGermany1(activity, treeItemView, .45f, .2f);
								}
							}
						}
					}
				}

				View arrResource1 = inflater.inflate(R.layout.tree_item_arrow_left_right, null);
				// The horizontal arrow goes in the odd column right after the item.
				drawArrowLeftRight(tree, arrResource1, i, j + 1);
				tableRowMain.addView(arrResource1);
			}

			table.addView(tableRowMain);

			// A straight-arrow row is inserted between item rows, but never after the last one.
			int index = i + 1;
			if (index < countRow) {
				TableRow tableRowStraightArrows = new TableRow(activity);
				tableRowStraightArrows.setLayoutParams(new TableRow.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				// This row walks every column, items and gaps alike, so its arrows line up under
				// both.
				for (int j = 0; j <= countColumn; j++) {
					View arrResource = inflater.inflate(R.layout.tree_item_arrow, null);
					drawArrow(tree, arrResource, index, j);

					tableRowStraightArrows.addView(arrResource);
				}
				table.addView(tableRowStraightArrows);
			}
		}

        // The final separator row spans the full doubled column count.
        addRowSeparator(table, countColumn, 10);

        treeContent.addView(table);

		// The tree is shown only once the table is attached.
		showTree();
	}

	/**
	 * Hiding the tree brings the tank back into view on the surface.
	 */
	private void hideTree() {
		treeScroll.setVisibility(View.GONE);
		activity.getSurfaceContent().showTank();
	}

	/**
	 * The sub-contents are created before setMainView, and the remaining views are set up
	 * afterwards.
	 */
	private void initContent() {
		cannonBallMainContent = new CannonBallContent(activity, this, content);
		experienceExchangeContent = new ExperienceExchangeContent(activity, content);
		soldierMainContent = new SoldierContent(
				activity, this, content);

		setMainView();

		experienceExchangeContent.init();
		setChangeMoney();
        setTreeDevelopView();
		setMagicView();
		setPiratesView();
		setShipInfo();
		setShipInfoMagic();
	}

	/**
	 * Resets the tab to the plain shop view. Every sub-view and the tree are hidden, the header is
	 * cleared, and both redirect flags are reset, so the next screen starts without leftover
	 * state.
	 */
	private void initialState() {
		experienceExchangeContent.hide();
		piratesView.setVisibility(View.GONE);
		soldierConfigView.setVisibility(View.GONE);
		cannonBallMainContent.hide();
		soldierMainContent.hide();
		shopMagic.setVisibility(View.GONE);
		shopSilver.setVisibility(View.GONE);
		shopContentMain.setVisibility(View.VISIBLE);
		shopContentWrapper.setVisibility(View.VISIBLE);
		shipInfo.setVisibility(View.GONE);
		hideTree();

		title.setText(null);
		hideHeaderTankInfo();
		header.setBackgroundDrawable(null);
		headerView.setVisibility(View.VISIBLE);
		redirectToChangeMoney = false;
		redirectToMagicGoodsFromMenu = false;
		treeCountryContent.setVisibility(View.GONE);
	}
}
