package com.talbevan.piratesfight.client.content;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment$$ExternalSyntheticOutline0;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.client.service.AndroidUIService;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.GoodsType;

/**
 * Shop screen that draws a country's upgrade tree as a table of item cells, with arrow cells
 * between them for the links.
 */
public class TabShopTreeContent extends TabBaseContent {
	protected Tree tree;
	private LinearLayout treeContent;
	private boolean treeItemPressed;
	private View treeItemView;
	private ScrollView vScroll;
	private Country currentCountry = Country.ENGLAND;

	private void fillInnerTree() {
		treeContent.removeAllViewsInLayout();
		ClientData clientData = app.getClientData();
		updateTreeHeader();
		final ShipGoods finalSelectedShipGoods = Services.getInstance().getMarketUtils()
				.findShipGoodsById(tree.getShipID());

		updateTreeShipExpHeader(finalSelectedShipGoods);
		TableLayout tableLayout = new TableLayout(activity);
		tableLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		int countColumn = tree.getCountColumn();
		// Grid is doubled plus one so that items sit at even indices and arrows at odd ones; for 3
		// columns, countColumnSpace is 3 + 3 + 1 = 7.
		int countColumnSpace = countColumn + tree.getCountColumn() + 1;
		int countRow = tree.getCountRow();
		// Same doubling for rows: 2 rows give countRowSpace = 5, so item rows are 0, 2 and 4, and
		// arrow rows are 1 and 3.
		int countRowSpace = countRow + tree.getCountRow() + 1;
		// Steps by two so each pass builds one item row, then the arrow row below it if there is
		// one.
		for (int i = 0; i < countRowSpace; i += 2) {
			TableRow tableRow = new TableRow(activity);
			tableRow.setGravity(Gravity.CENTER_VERTICAL);
			tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			// Uses <= rather than <, so every item row gets countColumnSpace / 2 + 1 item cells,
			// each followed by a left-right arrow cell.
			for (int j = 0; j <= countColumnSpace; j += 2) {
				final View treeItemView = inflater.inflate(R.layout.tree_inner_item, null);
				final TreeItem treeItem = findItem(tree, i, j);
				// Empty grid slots still take a cell, kept INVISIBLE rather than GONE, so the
				// table columns stay lined up.
				if (treeItem == null) {
					treeItemView.setVisibility(View.INVISIBLE);
				} else {

					// The tree item id becomes the view id, which narrows a long id to int.
					treeItemView.setId((int) treeItem.getId());
					final Goods goods = Services.getInstance().getMarketUtils()
							.findGoods(treeItem.getGoodID(), treeItem.getGoodsType());

					if (goods != null) {
						TextView goodTitle = (TextView) treeItemView.findViewById(R.id.good_title);
						TextView cannonType = (TextView) treeItemView.findViewById(R.id.cannon_type);
						TextView cannonCount = (TextView) treeItemView.findViewById(R.id.cannon_count);
						View coinsOrExpView = treeItemView.findViewById(R.id.coins_or_exp);
						ImageView treeEl1 = (ImageView) treeItemView.findViewById(R.id.tree_exp);
						TextView treeEl3 = (TextView) treeItemView.findViewById(R.id.price_coins_or_exp);
						final View pearlsView = treeItemView.findViewById(R.id.pearlsView);
						ImageView pearlsImgExp = (ImageView) treeItemView
								.findViewById(R.id.pearls_price_good_tree_el);
						TextView pearlsPrice = (TextView) treeItemView.findViewById(R.id.pearlsPrice);
						ImageView treeElCurrent = (ImageView) treeItemView.findViewById(R.id.tree_current_good);
						View goodImg = (View) treeItemView.findViewById(R.id.good_img);
						TextView armorCount = (TextView) treeItemView.findViewById(R.id.armor_count);
						// Returns false, so the touch is not consumed and later events still reach
						// this view. ACTION_DOWN remembers the pressed cell; ACTION_UP logs a
						// statistics event and opens the popup.
						treeItemView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View view, MotionEvent motionEvent) {
								System.out.println("BIZON treeItemView. setOnTouchListener" + "motionEvent.getAction(): " + motionEvent.getAction());
								switch (motionEvent.getAction()) {
									case MotionEvent.ACTION_DOWN: {
										TabShopTreeContent.this.treeItemView = treeItemView;
										treeItemPressed = true;
										break;
									}
									case MotionEvent.ACTION_UP: {
										// Statistics are logged only for goods tied to a tank.
										// Gold is logged when the item costs euros and no coins;
										// every other case is logged as silver.
										if (goods.getTankID() > 0) {
											final Goods premiumTank = goods.getTankID() > 0 ?
													Services.getInstance().getMarketUtils().findGoods(goods.getTankID(), GoodsType.SHIPS) : null;
											if ((premiumTank == null ? goods : premiumTank) != null) {
												Ship item = app.getClientData().getTank(goods.getTankID());
												if (goods.getEuroCost() > 0 && goods.getCoinCost() == 0) {
													TankFlurryAgent.logEvent("gold_goods_view",
															"goods_title", goods.getStatisticTitle(),
															"tank_name", Services.getInstance().getMarketUtils().findGoods(goods.getTankID(), GoodsType.SHIPS).getStatisticTitle(),
															"gold_price", goods.getEuroCost(),
															"tanks_exp", item != null ? item.getShipExperience() : 0,
															"player_level", Fragment$$ExternalSyntheticOutline0.m());
												} else {
													TankFlurryAgent.logEvent("silver_goods_view",
															"goods_title", goods.getStatisticTitle(),
															"tank_name", Services.getInstance().getMarketUtils().findGoods(goods.getTankID(), GoodsType.SHIPS).getStatisticTitle(),
															"silver_coins", goods.getCoinCost(),
															"tanks_exp", item != null ? item.getShipExperience() : 0,
															"player_level", Fragment$$ExternalSyntheticOutline0.m());
												}
											}
										}
										// The popup opens on every ACTION_UP, whether or not an
										// event was logged.
										ammunitionPopupWindow(
												goods, treeItem, finalSelectedShipGoods
										);
										break;
									}
								}
								return false;
							}
						});

						// Display precedence: an item fitted on the selected ship comes first,
						// then an already purchased item, then the tree status of the rest.
						if (Services.getInstance().getMarketUtils()
								.isItemHangInSelectedShip(goods, finalSelectedShipGoods)) {
							treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
							coinsOrExpView.setBackgroundDrawable(null);
							treeElCurrent.setImageDrawable(SoftResources.get(R.drawable.tree_current_good));
							treeElCurrent.setVisibility(View.VISIBLE);
							goodImg.setBackgroundDrawable(SoftResources
									.get(externalDir + "/" + goods.getPictureId()));
							// The picture's minimum size follows the cell background's intrinsic
							// size, so the background has to be set before these lines.
							goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
							goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
							switch (goods.getGoodsType()) {
								case CANNONS: {
									setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
									break;
								}
								// This case has no break and falls through to default, which only
								// breaks, so nothing else runs.
								case ARMORS: {
									Armor armor = app.getClientData().getArmorById(goods.getId());
									boolean defaultArmorGoods = Services.getInstance().getMarketUtils().isDefaultArmorGoods((ArmorGoods) goods);
									armorCount.setVisibility(View.VISIBLE);
									if (defaultArmorGoods) {
										// Default armor shows an infinity sign; otherwise the
										// owned count is shown, and "X0" when no armor record
										// exists.
										armorCount.setText(Html.fromHtml("&infin;"));
									} else if (armor != null) {
										armorCount.setText("X" + String.valueOf(armor.getCount()));
									} else {
										armorCount.setText("X0");
									}
								}
								default:
									break;
							}
							coinsOrExpView.setVisibility(View.GONE);
						} else if (Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(),
								goods.getId())) {
							coinsOrExpView.setBackgroundDrawable(null);
							treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
							goodImg.setBackgroundDrawable(SoftResources
									.get(externalDir + "/" + goods.getPictureId()));
							goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
							goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
							switch (goods.getGoodsType()) {
								case SHIPS: {
									// For a purchased ship, the marker tells the ship that is set
									// apart from one that is only bought.
									if (Services.getInstance().getMarketUtils().isSet(goods)) {
										treeElCurrent.setImageDrawable(SoftResources
												.get(R.drawable.tree_current_good));
										treeElCurrent.setVisibility(View.VISIBLE);
									} else {
										treeElCurrent.setImageDrawable(SoftResources
												.get(R.drawable.tree_bought_good));
										treeElCurrent.setVisibility(View.VISIBLE);
									}
									break;
								}
								case CANNONS: {
									setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
									break;
								}
								case ARMORS: {
									Armor armor = app.getClientData().getArmorById(goods.getId());
									boolean defaultArmorGoods = Services.getInstance().getMarketUtils().isDefaultArmorGoods((ArmorGoods) goods);
									armorCount.setVisibility(View.VISIBLE);
									if (defaultArmorGoods) {
										armorCount.setText(Html.fromHtml("&infin;"));
									} else if (armor != null) {
										armorCount.setText("X" + String.valueOf(armor.getCount()));
									} else {
										armorCount.setText("X0");
									}
									break;
								}
								default:
									break;
							}
							coinsOrExpView.setVisibility(View.GONE);
						} else {
							switch (treeItem.getStatus()) {
								case OPEN: {
									treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
									// A zero coin cost hides the coin price view. A price the
									// player cannot afford is shown in red.
									if (goods.getCoinCost() == 0) {
										coinsOrExpView.setVisibility(View.GONE);
									} else {
										treeEl1.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
										coinsOrExpView.setVisibility(View.VISIBLE);
										if (goods.getCoinCost() > clientData.getCoins()) {
											treeEl3.setTextColor(Color.RED);
										}
										treeEl3.setText(goods.getCoinCost() + "");
									}

									// The pearl price is shown alongside the coin price whenever
									// the euro cost is not zero.
									if (goods.getEuroCost() != 0) {
										pearlsView.setVisibility(View.VISIBLE);
										if (goods.getEuroCost() > clientData.getPearls())
											pearlsPrice.setTextColor(Color.RED);
										pearlsPrice.setText(goods.getEuroCost() + "");
									}
									goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId()));
									goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
									goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
									switch (goods.getGoodsType()) {
										case CANNONS:
											setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
											break;
									}

									break;
								}
								case AVAILABLE_FOR_OPEN: {
									pearlsView.setVisibility(View.GONE);
									treeItemView.setBackgroundDrawable(SoftResources
											.get(R.drawable.tree_back_av_open));
									treeEl1.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
									treeEl3.setText(treeItem.getExperiencePrice() + "");
									// The needed experience is red when free experience plus the
									// ship's own experience is below the price, or when no ship is
									// found; e.g. 100 + 50 < 200 is red.
									int exp = 0;
									Ship ship = findShipItem(tree, treeItem);
									if (ship != null) {
										exp = ship.getShipExperience();
										if (clientData.getFreeExperience() + exp < treeItem.getExperiencePrice()) {
											treeEl3.setTextColor(Color.RED);
										}
									} else {
										treeEl3.setTextColor(Color.RED);
									}

									// Only one extra price is shown: coins win over euros when
									// both are set.
									if (goods.getCoinCost() > 0) {
										pearlsView.setVisibility(View.VISIBLE);
										pearlsImgExp.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
										if (goods.getCoinCost() > clientData.getCoins())
											pearlsPrice.setTextColor(Color.RED);
										else
											pearlsPrice.setTextColor(Color.GRAY);

										pearlsPrice.setText(goods.getCoinCost() + "");
									} else if (goods.getEuroCost() > 0) {
										pearlsView.setVisibility(View.VISIBLE);
										pearlsImgExp.setImageDrawable(SoftResources.get(R.drawable.tree_money2));
										if (goods.getEuroCost() > clientData.getPearls())
											pearlsPrice.setTextColor(Color.RED);
										else
											pearlsPrice.setTextColor(Color.GRAY);
										pearlsPrice.setText(goods.getEuroCost() + "");
									}
									goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId()));
									goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
									goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
									switch (goods.getGoodsType()) {
										case CANNONS:
											setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
											break;
									}

									break;
								}
								case CLOSE: {
									treeEl1.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
									treeItemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_close));
									treeEl3.setText(treeItem.getExperiencePrice() + "");
									treeEl3.setTextColor(Color.GRAY);
									// Looks for a "_grey.png" variant of the picture first, then
									// "_disabled.png"; if neither exists, grayImage stays null and
									// the picture is cleared.
									Drawable grayImage = SoftResources.get(externalDir + "/" + goods.getPictureId().replace(".png", "_grey.png"));
									if (grayImage == null) {
										grayImage = SoftResources.get(externalDir + "/" + goods.getPictureId().replace(".png", "_disabled.png"));
									}
									if (goods.getCoinCost() > 0) {
										pearlsView.setVisibility(View.VISIBLE);
										pearlsImgExp.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
										if (goods.getCoinCost() > clientData.getCoins())
											pearlsPrice.setTextColor(Color.RED);
										else
											pearlsPrice.setTextColor(Color.GRAY);

										pearlsPrice.setText(goods.getCoinCost() + "");
									} else if (goods.getEuroCost() > 0) {
										pearlsView.setVisibility(View.VISIBLE);
										pearlsImgExp.setImageDrawable(SoftResources.get(R.drawable.tree_money2));
										if (goods.getEuroCost() > clientData.getPearls())
											pearlsPrice.setTextColor(Color.RED);
										else
											pearlsPrice.setTextColor(Color.GRAY);
										pearlsPrice.setText(goods.getEuroCost() + "");
									}
									goodImg.setBackground(grayImage);
									goodImg.setMinimumWidth(treeItemView.getBackground().getIntrinsicWidth());
									goodImg.setMinimumHeight(treeItemView.getBackground().getIntrinsicHeight());
									goodTitle.setTextColor(Color.GRAY);
									switch (goods.getGoodsType()) {
										case CANNONS:
											setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
											cannonCount.setTextColor(Color.GRAY);
											cannonType.setTextColor(Color.GRAY);
											break;
									}

									break;
								}
							}
						}

						goodTitle.setText(goods.getTitle());
						// Euro-only goods get the premium background and a gold title. This runs
						// after the status switch, so it overrides the background set there.
						if (goods.getCoinCost() <= 0 && goods.getEuroCost() > 0) {
							treeItemView.setBackground(SoftResources.get(R.drawable.tree_back_premium));
							goodTitle.setTextColor(Color.rgb(255, 200, 2));
						}
						String pictureId = goods.getPictureId();
						if (pictureId != null) {
							// Pictures named "shop_new_tank" mark tanks that are not ready: their
							// labels are hidden and the earlier touch listener is replaced with a
							// coming-soon toast.
							if (pictureId.indexOf("shop_new_tank") != -1) {  // stub for the tanks, that are not ready
								goodTitle.setVisibility(View.INVISIBLE);
								coinsOrExpView.setVisibility(View.INVISIBLE);
								pearlsView.setVisibility(View.INVISIBLE);
								treeItemView.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										app.showToast(activity, TabShopTreeContent.this.getResources().getString(R.string.tank_coming_soon));
										return false;
									}
								});
							}
						}
					} else {
						// Goods that cannot be found are logged with a stack trace and skipped.
						// Because of the continue, neither the cell nor its arrow is added, so
						// that row ends up shorter.
						treeItemView.setVisibility(View.INVISIBLE);
						Logger.error("treeItem.getGoodID()=" + treeItem.getGoodID() + ",treeItem.getGoodsType()=" + treeItem.getGoodsType(), new NullPointerException());
						continue;
					}
				}

				tableRow.addView(treeItemView);

				// In tutorial mode, matching cells are registered by goods id so the tutorial can
				// point at them. Tag false is set on the item at list index 4 (England) or 7
				// (Spain) once it has been bought.
				if (isTutorMenuMode() && treeItem != null) {
					Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem.getGoodID(), treeItem.getGoodsType());
					boolean good = Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId());
					if (currentCountry == Country.ENGLAND && AndroidUIService.TREE_ITEMS_CCCR.contains(treeItem.getGoodID())) {
						AndroidUIService.tutorTreeItems.put(treeItem.getGoodID(), treeItemView);
						// == compares the list element with the id; if these are boxed values,
						// this checks object identity rather than numeric equality.
						if (AndroidUIService.TREE_ITEMS_CCCR.get(4) == treeItem.getGoodID() && good) {
							treeItemView.setTag(false);
						}
					} else if (currentCountry == Country.SPAIN && AndroidUIService.TREE_ITEMS_GERMANY.contains(treeItem.getGoodID())) {
						AndroidUIService.tutorTreeItems.put(treeItem.getGoodID(), treeItemView);
						if (AndroidUIService.TREE_ITEMS_GERMANY.get(7) == treeItem.getGoodID() && good) {
							treeItemView.setTag(false);
						}
					}
				}
				View treeItemViewArrow = inflater.inflate(R.layout.tree_item_arrow_left_right, null);
				// The left-right arrow belongs to the odd column to the right of this item.
				drawArrowLeftRight(tree, treeItemViewArrow, i, j + 1);
				tableRow.addView(treeItemViewArrow);
			}
			tableLayout.addView(tableRow);

			// No arrow row is added after the last item row.
			if (i + 1 < countRowSpace) {
				tableRow = new TableRow(activity);
				tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				// Arrow rows fill every column, even and odd, so that vertical links line up under
				// the items.
				for (int j = 0; j <= countColumnSpace; j++) {
					View treeItemView = inflater.inflate(R.layout.tree_item_arrow, null);
					drawArrow(tree, treeItemView, i + 1, j);
					tableRow.addView(treeItemView);
				}
				tableLayout.addView(tableRow);
			}

		}
		treeContent.addView(tableLayout);
		// Hides the tutorial pages until the tank purchase tutorial has been marked done.
		if (!sharedPreference.getBoolean("tutorialShopTankPurchase", false)) {
			Services.getInstance().getAndroidUIService().hideTutorMenuPages(activity);
		}
		// The inner tree tutorial runs once per install and points at the item at index 5 of the
		// country's list. It needs the tutorTreeItems filled in the loop above, so it must run
		// after the table is built.
		if (!sharedPreference.getBoolean("tutorialShopTankInnerTree", false)) {
			switch (currentCountry) {
				case ENGLAND:
					Services.getInstance().getAndroidUIService().showTutorMenuP11Tree6(activity
							, AndroidUIService.tutorTreeItems.get(AndroidUIService.TREE_ITEMS_CCCR.get(5)), 0.45f, 0.25f);
					SharedPreference.savePreferences("tutorialShopTankInnerTree", Boolean.TRUE);
					break;
				case SPAIN:
					Services.getInstance().getAndroidUIService().showTutorMenuP11TreeGermany6(activity
							, AndroidUIService.tutorTreeItems.get(AndroidUIService.TREE_ITEMS_GERMANY.get(5)), 0.45f, 0.25f);
					SharedPreference.savePreferences("tutorialShopTankInnerTree", Boolean.TRUE);
					break;
				default:
					break;
			}

		}
		// A single row of items (countRowSpace == 3) gets an extra argument of 10 instead of 0.
		addRowSeparator2(tableLayout, vScroll, countColumnSpace, countRowSpace == 3 ? 10 : 0);
		showTree();

	}
}
