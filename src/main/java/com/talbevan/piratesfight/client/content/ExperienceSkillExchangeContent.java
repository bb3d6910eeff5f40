/*
 * Runs the screen where the player exchanges skill experience from chosen ships, priced in silver
 * or gold per minimum exchange portion. init() must run once before show(), because fill() uses
 * the adapter and the check-all view that init() creates. The adapter factory calls fillItems(),
 * which asks the server for the current prices, eligible ship ids and minimum portion. The arrows,
 * checkboxes, input field and submit button all read and change the shared fields minShipExp,
 * maxShipExp, currShipExp, the two prices and tankIDs. Submitting opens a price dialog; either
 * price button sends a buy request, and the reply refreshes ships and money before the list is
 * rebuilt.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.adapter.TankSkillExpAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.crew.exchange.WebSkillPointsExchangeRequest;
import com.talbevan.tank.common.net.bean.crew.exchange.WebSkillPointsExchangeResponse;
import com.talbevan.tank.common.types.MoneyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the exchange state shared by every listener below; all UI writes happen on the activity's
 * UI thread.
 */
public class ExperienceSkillExchangeContent {
	protected View content;
	private long lastUpdate;
	/**
	 * Stays 1 until the get response replaces it with the server's minimum portion. Every price
	 * and rounding step divides by it.
	 */
	private int minShipExp = 1;
	/**
	 * Total experience of checked, eligible ships, taken when the last get response arrived;
	 * check-all restores the input to this value.
	 */
	private int maxShipExp;
	/**
	 * Current upper bound for the input field. It is recalculated by checkbox clicks and set to
	 * maxShipExp or 0 by check-all.
	 */
	private int currShipExp;
	private int priceSilver;
	private int priceGold;
	/**
	 * Ship ids the server lists as eligible; replaced by each get response.
	 */
	private List<Long> tankIDs = new ArrayList<Long>();
	private TankSkillExpAdapter tankExpAdapter;
	private TextView gameMoneyText;
	private TextView realMoneyText;
	private View arrowLeftExp;
	private View arrowRightExp;
	private View checkAll;
	protected WebClient webClient;
	private PiratesFightApp app ;
	private View shopExp;
	private TabsMainActivity activity;
	private EditText currentTransExp;

	public ExperienceSkillExchangeContent(
			final TabsMainActivity activity,
			final View content,
			final View shopExp) {
		this.webClient = activity.getWebClient();
		this.app = PiratesFightApp.getInstance();
		this.activity = activity;
		this.content = content;
		this.shopExp = shopExp;

		((ImageView)shopExp.findViewById(R.id.icon_exp_total)).setImageDrawable(SoftResources.get(R.drawable.icon_skillpoint_tank));
		((ImageView)this.shopExp.findViewById(R.id.ship_exp_icon_all)).setImageDrawable(SoftResources.get(R.drawable.icon_skillpoint_tank));
	}

	public void hide(){
		shopExp.setVisibility(View.GONE);
	}

	/**
	 * Refills at most once every 10 seconds. Because lastUpdate starts at 0, the first call always
	 * fills: shown at 0 s it fills, at 5 s it only becomes visible, at 11 s it fills again.
	 */
	public void show() {
		long time = System.currentTimeMillis();
		if (time - lastUpdate > 10 * 1000) {
			fill();
			lastUpdate = time;
		}
		shopExp.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the list through the adapter and marks check-all as selected, matching the fresh
	 * default selection.
	 */
	private void fill() {
		tankExpAdapter.create(activity, shopExp.findViewById(R.id.list), 0);
		checkAll.setSelected(true);
	}
	
	/**
	 * Sums skill experience over ships that are both in the client's ship list and in tankIDs, and
	 * whose skill-exchange flag is checked. Example: A (300, checked) and B (200, unchecked), both
	 * listed, give 300. A null or empty list gives 0.
	 */
	private int calcMaxExp(List<Long> tankIDs) {
		int maxTankExp = 0;
		List<Ship> tanks = null;
		if(tankIDs != null && !tankIDs.isEmpty()) {
			tanks = new ArrayList<Ship>();
			List<Ship> myTanks = app.getClientData().getShipList();
			for (Ship t : myTanks) {
				for (Long l : tankIDs)
					if (t.getIdGoods() == l)
						if (t.isCheckedSkillExp()) {maxTankExp += t.getSkillExperience(); tanks.add(t);}
			}
		}
		return maxTankExp;
	}
	
	/**
	 * Looks up the views again, wires the input field and submit button, then requests the
	 * exchange terms. The reply updates the views on the UI thread.
	 */
	private void fillItems() {
		final TextView gameMoneyText = (TextView)shopExp.findViewById(R.id.game_money);
		final TextView realMoneyText = (TextView)shopExp.findViewById(R.id.real_money);
		final TextView maxTransExp = (TextView)shopExp.findViewById(R.id.maxTransExp);
		final EditText currentTransExp = (EditText)shopExp.findViewById(R.id.currentTransExp);
		final View empty = shopExp.findViewById(R.id.empty);
		final TextView emptyShopExp = (TextView)shopExp.findViewById(R.id.emptyShopExp);
		final View shopExpContent = shopExp.findViewById(R.id.shop_exp_content);
		
		currentTransExp.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Clamps a typed value down to currShipExp when the editor action fires. Returning
				// false lets default handling continue, and non-numeric text is ignored.
				try {
					int exp = Integer.parseInt(v.getText().toString());
					if (exp > currShipExp) currentTransExp.setText(String.valueOf(currShipExp));
					return false;
				}catch (Exception e) { 
					return false; }
			}
		});

		final View submit = shopExp.findViewById(R.id.submitExp);
		// Stays disabled until a response reports at least one ship with experience.
		submit.setEnabled(false);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unparsable value gets the same minimum-amount toast as a value below
				// minShipExp.
				try {
					int exp = Integer.parseInt(currentTransExp.getText().toString());
					if (exp >= minShipExp) {
						sendExchangeRequest(exp, submit);
					} else {
						app.showToast(activity, activity.getString(R.string.minTransExp, String.valueOf(minShipExp)));
					}
				} catch (Exception e) {
					app.showToast(activity, activity.getString(R.string.minTransExp, String.valueOf(minShipExp)));
				}
			}
		});

		webClient.request(new WebRequest<WebSkillPointsExchangeRequest, WebSkillPointsExchangeResponse>(
				"/service/crew/exchange/get",
				new WebSkillPointsExchangeRequest(),
				WebSkillPointsExchangeResponse.class,
				new WebListener<WebSkillPointsExchangeResponse>() {

					@Override
					public void onError(ErrorResponse error) {
						activity.onErrorHandler(error);
					}

					@Override
					public void onResponse(final WebSkillPointsExchangeResponse response) {

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// minShipExp is assigned before the texts below divide by it.
								// Example: maxShipExp 250, minimum 100, silver price 5 gives 2
								// whole portions, so the silver text is 10 and the input shows
								// 200.
								priceSilver = response.getPriceSilver();
								priceGold = response.getPriceGold();
								tankIDs = response.getTankIDs();
								// Reads the checked flags currently stored on the client's ships.
								maxShipExp = calcMaxExp(tankIDs);
								currShipExp = maxShipExp;
								minShipExp = response.getMinExchange();

								gameMoneyText.setText(String.valueOf(maxShipExp / minShipExp * priceSilver));
								realMoneyText.setText(String.valueOf(maxShipExp / minShipExp * priceGold));

								if (maxShipExp >= minShipExp) {
									currentTransExp.setText(String.valueOf(maxShipExp / minShipExp * minShipExp));
								} else {
									currentTransExp.setText("0");
								}

								maxTransExp.setText(String.valueOf(maxShipExp));

								// If no listed ship has positive experience, the empty message
								// replaces the content. Otherwise the controls that init()
								// disabled are enabled.
								final List<Ship> tanksWithExp = getTanksWithExp(tankIDs);
								if (tanksWithExp.isEmpty()) {
									shopExpContent.setVisibility(View.GONE);
									emptyShopExp.setText(activity.getString(R.string.tank_skill_points_empty, minShipExp));
									empty.setVisibility(View.VISIBLE);
								} else {
									shopExpContent.setVisibility(View.VISIBLE);
									empty.setVisibility(View.GONE);
									submit.setEnabled(true);
									arrowLeftExp.setEnabled(true);
									arrowRightExp.setEnabled(true);
									checkAll.setEnabled(true);
								}
								tankExpAdapter.takeMoreItems(tanksWithExp.size(), tanksWithExp);
							}
						});
					}

				}));
	}

	/**
	 * Unlike calcMaxExp, this ignores the checked flag: it keeps every listed ship with positive
	 * experience and sorts the result.
	 */
	private List<Ship> getTanksWithExp(List<Long> tankIDs) {
		List<Ship> tanks = new ArrayList<Ship>();
		if(tankIDs != null && !tankIDs.isEmpty()) {
			List<Ship> myTanks = app.getClientData().getShipList();
			for (Ship t : myTanks) {
				for (Long l : tankIDs)
					if (t.getIdGoods() == l && t.getSkillExperience() > 0)
						tanks.add(t);
			}
		}

		// Orders ships by flag, ships without one last, then by ascending level.
		Collections.sort(tanks, new Comparator<Ship>() {

			@Override
			public int compare(Ship o1, Ship o2) {
				int cmp = 0;
				if (o1.getFlag() != null && o2.getFlag() != null) {
					cmp = o1.getFlag().compareTo(o2.getFlag());
				} else if (o1.getFlag() != null || o2.getFlag() != null) {
					cmp = o1.getFlag() == null ? 1 : -1;
				}
				if (cmp == 0) {
					// Ties return 0; Collections.sort is stable, so tied ships keep their order
					// from the ship list.
					return o1.getLevel() > o2.getLevel() ? 1 : o1.getLevel() < o2.getLevel() ? -1 : 0;
				}
				return cmp;
			}
		});

		return tanks;
	}

	private void sendExchangeRequest(int etargetExp, final View purchasePerGameMoney) {
		// round down to a whole number of minimal exchange portions
		int targetExp = (etargetExp / minShipExp) * minShipExp;
		final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.price_dlg_container);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);

		titleText.setText(Html.fromHtml(activity.getString(R.string.tank_exchange_skill_points_dlg, targetExp),
				activity.getImageGetter(), null));
		dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.dismissDialog(dialog);
			}
		});

		// Holds the rounded experience amount, not a price; both buttons send it as the exp value.
		final int targetGameMoney = targetExp;
		final View purchasePerGameMoney1 = dialog.findViewById(R.id.virt_price);
		final View purchasePerRealMoney1 = dialog.findViewById(R.id.real_price);

		((TextView)dialog.findViewById(R.id.virt_price_text_view)).setText(String.valueOf(targetExp / minShipExp * priceSilver));
		// Gold price of the rounded amount. Only the gold path passes it to the response handler
		// for the analytics event; the silver path passes 0.
		final int targetRealMoney = targetExp / minShipExp * priceGold;
		((TextView)dialog.findViewById(R.id.real_price_text_view)).setText(String.valueOf(targetRealMoney));

		purchasePerGameMoney1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.showWait(true);
				// Re-enables the submit view passed in from fillItems().
				purchasePerGameMoney.setEnabled(true);
				WebSkillPointsExchangeRequest request = new WebSkillPointsExchangeRequest();
				List<Ship> myTanks = app.getClientData().getShipList();
				List<Long> ids = new ArrayList<Long>();
				// Sends only ships that are checked, have positive experience and appear in the
				// last tankIDs.
				for (Ship t : myTanks) {
					if (t.isCheckedSkillExp()) if(t.getSkillExperience() > 0)
						if(tankIDs.contains(t.getIdGoods())) {
							ids.add(t.getIdGoods());
						}
				}
				request.setExp(targetGameMoney);
				request.setMoneyType(MoneyType.GAMEMANEY);
				request.setTankIDs(ids);
				webClient.request(new WebRequest<WebSkillPointsExchangeRequest, WebSkillPointsExchangeResponse>(
						"/service/crew/exchange/buy",
						request,
						WebSkillPointsExchangeResponse.class,
						new WebListener<WebSkillPointsExchangeResponse>() {

							@Override
							public void onError(ErrorResponse error) {
								activity.onErrorHandler(error);
							}

							@Override
							public void onResponse(final WebSkillPointsExchangeResponse response) {
								transExpResponseHandler(response, dialog, 0);
							}
						}
				));
				// The dialog closes as soon as the request is sent. The response handler dismisses
				// it again.
				activity.dismissDialog(dialog);
			}

		});

		purchasePerRealMoney1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.showWait(true);
				purchasePerGameMoney.setEnabled(true);
				WebSkillPointsExchangeRequest request = new WebSkillPointsExchangeRequest();
				List<Ship> myTanks = app.getClientData().getShipList();
				List<Long> ids = new ArrayList<Long>();
				for (Ship t : myTanks) {
					if (t.isCheckedSkillExp()) if(t.getSkillExperience() > 0)
						if(tankIDs.contains(t.getIdGoods())) {
							ids.add(t.getIdGoods());
						}
				}
				request.setExp(targetGameMoney);
				request.setMoneyType(MoneyType.REALMONEY);
				request.setTankIDs(ids);
				webClient.request(new WebRequest<WebSkillPointsExchangeRequest, WebSkillPointsExchangeResponse>(
						"/service/crew/exchange/buy",
						request,
						WebSkillPointsExchangeResponse.class,
						new WebListener<WebSkillPointsExchangeResponse>() {

							@Override
							public void onError(ErrorResponse error) {
								activity.onErrorHandler(error);
							}

							@Override
							public void onResponse(final WebSkillPointsExchangeResponse response) {
								transExpResponseHandler(response, dialog, targetRealMoney);
							}
						}
				));
				activity.dismissDialog(dialog);
			}

		});

		// Keeps the dialog from being shown for an activity that is closing.
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Runs on the UI thread. On success it chains two refreshes, ships first and then money, and
	 * only after the second notifies does it clear and refill the list, hide the wait indicator
	 * and confirm. Each listed failure status hides the wait indicator and shows its own message.
	 */
	private void transExpResponseHandler(final WebSkillPointsExchangeResponse response, final Dialog dialog, final int gold_amount) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (response.getStatus()) {
				case TRANS_OK:
					activity.updateClientData(ClientDataUpdateType.TANKS, 
							new TabsMainActivity.ResponseClientDataNotifier() {

						@Override
						public void notifyResponse() {
							
							activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY,
									new TabsMainActivity.ResponseClientDataNotifier() {
										
										@Override
										public void notifyResponse() {
											activity.runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													tankExpAdapter.removeAllItems();
													fill();
													activity.showWait(false);
													app.showToast(activity, activity.getString(R.string.trans_exp_ok));
												}
											});
										}
									});
						
							// Logged once the ship refresh completes, without waiting for the
							// money refresh.
							TankFlurryAgent.logEvent("exp_exchanged", 	 "gold_amount", gold_amount, "player_level",	app.getPlayerLevel());
						}
					});
					break;

				case TRANS_NO_MONEY: {
					activity.showWait(false);
					app.showToast(activity, activity.getString(R.string.trans_exp_no_money));
					break;
				}

				case TRANS_NO_EXP: {
					activity.showWait(false);
					app.showToast(activity, activity.getString(R.string.trans_exp_no_exp));
					break;
				}
				case TRANS_ERROR: {
					activity.showWait(false);
					app.showToast(activity, activity.getString(R.string.trans_exp_error));
					break;
				}
				}
				// Reached for every status, so the dialog always closes.
				activity.dismissDialog(dialog);
			}
		});
	}

	/**
	 * Looks up views only inside the exchange panel.
	 */
	public View findViewById(int res) {
		return shopExp.findViewById(res);
	}

	/**
	 * Caches views, disables the arrows and check-all until a response enables them, and creates
	 * the adapter whose factory triggers fillItems().
	 */
	public void init() {
		currentTransExp = ((EditText)findViewById(R.id.currentTransExp));
		gameMoneyText = (TextView)findViewById(R.id.game_money);
		realMoneyText = (TextView)findViewById(R.id.real_money);
		arrowLeftExp = findViewById(R.id.arrowLeftExp);
		arrowRightExp = findViewById(R.id.arrowRightExp);

		arrowLeftExp.setEnabled(false);
		arrowLeftExp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lowers the input by one portion, but not below the minimum. With minimum 100:
				// 350 becomes 250, 150 becomes 100, and 100 stays unchanged. Prices count whole
				// portions only.
				try {
					int exp = Integer.parseInt(currentTransExp.getText().toString());
					if (exp > minShipExp) {
						exp = exp - minShipExp > minShipExp ? exp - minShipExp : minShipExp;
						currentTransExp.setText(String.valueOf(exp));
						gameMoneyText.setText(String.valueOf(priceSilver * (exp / minShipExp)));
						realMoneyText.setText(String.valueOf(priceGold * (exp / minShipExp)));
					}
				} catch (Exception e) {}
			}
		});
		arrowRightExp.setEnabled(false);
		arrowRightExp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Raises the input by one portion only if the result stays within currShipExp;
				// otherwise it rewrites the same value. With currShipExp 250 and minimum 100, 200
				// stays 200. Values of 0 or below are left as they are.
				try {
					int exp = Integer.parseInt(currentTransExp.getText().toString());
					if (exp > 0) {
						if (exp + minShipExp <= currShipExp) {
							exp = exp + minShipExp;
						}
						currentTransExp.setText(String.valueOf(exp));
						gameMoneyText.setText(String.valueOf(priceSilver * (exp / minShipExp)));
						realMoneyText.setText(String.valueOf(priceGold * (exp / minShipExp)));
					}
				} catch (Exception e) {}

			}
		});

		tankExpAdapter = new TankSkillExpAdapter(activity);
		tankExpAdapter.setFactory(new ListItemsFactory<Ship>() {

			@Override
			public void createMoreItems(ListHandler<Ship> handler,
					int taskNumber) {
				fillItems();
			}

			@Override
			public void setOnClickListener(Ship ship, View v) {
				// A checkbox click recomputes currShipExp from the checked flags and rounds the
				// input down to whole portions, or to 0 when the total is below the minimum. Any
				// positive total deselects check-all.
				switch (v.getId()) {
					case R.id.checkbox:
						currShipExp = calcMaxExp(tankIDs);
						int exp = currShipExp;
						if (exp >= minShipExp) {
							currentTransExp.setText(String.valueOf(exp / minShipExp * minShipExp));
						} else {
							currentTransExp.setText("0");
						}
						if (exp > 0) {
							checkAll.setSelected(false);
						}
						gameMoneyText.setText(String.valueOf((exp / minShipExp) * priceSilver));
						realMoneyText.setText(String.valueOf((exp / minShipExp) * priceGold));
						break;
				}
			}

			@Override
			public void setOnLongClickListener(Ship ship, View v) {
			}

		});

		View allExp = findViewById(R.id.allExp);
		// Makes the all-experience row as tall as one list item.
		allExp.getLayoutParams().height = tankExpAdapter.getItemHeight();

		checkAll = findViewById(R.id.checkAll);
		checkAll.setEnabled(false);
		// Toggles selection, applies it to every ship with experience, and rebuilds the list.
		// Selecting restores maxShipExp from the last response instead of recomputing it; clearing
		// sets the bound and all three texts to 0.
		checkAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkAll.setSelected(!checkAll.isSelected());
				final List<Ship> tanksWithExp = getTanksWithExp(tankIDs);

				for (Ship ship : tanksWithExp) {
					ship.setCheckedSkillExp(checkAll.isSelected());
				}
				
				tankExpAdapter.removeAllItems();
				tankExpAdapter.takeMoreItems(tanksWithExp.size(), tanksWithExp);

				if (checkAll.isSelected()) {
					currentTransExp.setText(String.valueOf(maxShipExp / minShipExp * minShipExp));
					gameMoneyText.setText(String.valueOf((maxShipExp / minShipExp) * priceSilver));
					realMoneyText.setText(String.valueOf((maxShipExp / minShipExp) * priceGold));
					currShipExp = maxShipExp;
				} else {
					currShipExp = 0;
					currentTransExp.setText("0");
					gameMoneyText.setText("0");
					realMoneyText.setText("0");
				}
			}
		});
		// Starts selected, matching the default that fill() sets.
		checkAll.setSelected(true);
	}
}
