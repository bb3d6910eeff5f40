/*
 * Drives the armor purchase button on the main view. The constructor wires the button's tap and
 * sizes the button to the armor drawable after the first layout. The show, hide and update methods
 * change the button from any thread. A tap picks the armor goods to offer from the current tank
 * and the market data, asks the server for the progress tree item tied to those goods, then
 * fetches that item's examined prices. An OPEN item leads to this class's buy dialog; any other
 * item status leads to the tab menu's open-tree-item dialog and sets the two public static flags.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionRequest;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.progress.TreeItemStatus;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.progress.WebProgressResponse;

public class ArmorContent {	
	private WebClient webClient;
	
	TabsMainActivity activity;
	PiratesFightApp app;

	private View armorBuyContainer;
	private TextView armorTitle;
	private TextView armorLeft;
	private ImageView armorIcon;
	
	/**
	 * Both flags are set to true only in the branch of showArmorDialog() that handles a non-OPEN
	 * item, and this class never sets them back to false.
	 */
	public static boolean ignoreRefreshAmmunitionInfo = false;
	public static boolean ignoreRefreshAmmunitionInfo2 = false;

	/**
	 * This is resolved once per instance and is used by getArmorGoodsToPurchase(), while the
	 * dialog paths call Services again.
	 */
	private MarketUtils marketUtils = Services.getInstance().getMarketUtils();
	
	public ArmorContent(TabsMainActivity activity) {		
		this.activity = activity;	
		app = PiratesFightApp.getInstance();
		webClient = activity.getWebClient();
		
		armorBuyContainer = activity.getMainView().findViewById(R.id.armorBuyContainer);
		armorBuyContainer.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showArmorDialog();				
			}
		});
		
		this.armorLeft = (TextView)this.armorBuyContainer.findViewById(R.id.armorLeft);
		this.armorTitle = (TextView)this.armorBuyContainer.findViewById(R.id.armorTitle);
		this.armorIcon = (ImageView)this.armorBuyContainer.findViewById(R.id.armor_buy_icon);
		
		// A dead observer cannot take listeners, hence the isAlive() check. The container is sized
		// to the armor drawable's intrinsic width and height once the first layout pass has run.
		final ViewTreeObserver observer = armorBuyContainer.getViewTreeObserver();
		if (observer.isAlive()) {
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					// The listener is removed through a fresh getViewTreeObserver() call, because
					// the captured observer may have been replaced by then. Removing it first
					// makes the resize run only once.
					armorBuyContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					final Drawable d = SoftResources.get(R.drawable.armor_buy);
					armorBuyContainer.getLayoutParams().width = d.getIntrinsicWidth();
					armorBuyContainer.getLayoutParams().height = d.getIntrinsicHeight();					
				}
			});			
		}
		
	}
	
		
	
	/**
	 * Nothing happens when no goods resolve. The goods id travels in the request's ship-id slot
	 * together with GET_TREE_ITEM_BY_GOODS. Each callback moves its work onto the UI thread before
	 * touching views or the toast.
	 */
	private void showArmorDialog() {
		final ArmorGoods armorGoodsToPurchase = getArmorGoodsToPurchase();
		if (armorGoodsToPurchase == null)
			return;
		ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.GET_TREE_ITEM_BY_GOODS);
		progressActionRequest.setShipID(armorGoodsToPurchase.getId());
		webClient.request(new WebRequest<>("/service/progress-action", progressActionRequest, ProgressActionResponse.class,
				new WebListener<ProgressActionResponse>() {

					@Override
					public void onError(final ErrorResponse error) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								app.showToast(activity, error.getMessage());
								ClientUtils.onErrorAction(error, activity);
								activity.showWait(false);
							}
						});
					}

					@Override
					public void onResponse(final ProgressActionResponse response) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only an OK status does anything; any other status is dropped
								// without feedback.
								switch (response.getStatus()) {
									case OK: {
										final TreeItem treeItem = response.getTreeItem();
										// This is a second server round trip for the item's
										// prices. Its notifier again hops to the UI thread before
										// any dialog is chosen.
										activity.getTabMenuContent().sendModuleExaminedPricesRequest(treeItem.getId(), new ResponseNotifier() {

											@Override
											public void notifyResponse(final ResponseInterface ri) {
												final WebProgressResponse webProgressResponse = (WebProgressResponse) ri;
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// An OPEN item goes straight to the buy dialog. Any
														// other status shows the tab menu's open-tree-item
														// dialog, which gets the two prices from the
														// examined-prices response and the current tank.
														if (TreeItemStatus.OPEN == treeItem.getStatus()) {
															showArmorDialog(armorGoodsToPurchase);
														} else {
															// The market's next tree request value is reset to 0
															// before the open-tree-item dialog is opened.
															Services.getInstance().getMarketUtils().setNextTreeRequest(0L);
															ignoreRefreshAmmunitionInfo = true;
															ignoreRefreshAmmunitionInfo2 = true;
															activity.getTabMenuContent().showOpenTreeItemDialog(null, armorGoodsToPurchase.getTitle(), treeItem,
																	app.getClientData().getCurrentTank(), webProgressResponse.getPrice1(), webProgressResponse.getPrice2(), armorGoodsToPurchase, false);
														}
													}
												});
											}
										});
										break;
									}
									default:
										break;
								}
							}
						});

					}
				}
				));
	}

	/**
	 * This must run on the UI thread, which updateArmorInfo() ensures. A positive count shows the
	 * enabled icon and "X" plus the count, so 3 gives "X3". Zero or a negative count shows the
	 * disabled icon and "X0".
	 */
	private void updateArmor(String title, int count) {
        int armorIcon = count > 0 ? R.drawable.armor_buy : R.drawable.armor_buy_disabled;
        this.armorIcon.setImageDrawable(SoftResources.get(armorIcon));
		armorTitle.setText(title);
		String fs = count > 0 ? "X" + String.valueOf(count) : "X0";
		armorLeft.setText(fs);
	}
	
	/**
	 * This starts from the armor fitted to the current tank and swaps in the market's entry with
	 * the same id. When that entry is default armor, it first tries the tank's last default armor
	 * id. If the result is still default or missing, it uses the armor-left id when that id is
	 * positive. Example: fitted default goods, a null last default id and an armor-left id of 7
	 * give market goods 7. An armor-left id of 0 keeps the default entry instead. The result is
	 * null when the tank has no armor goods.
	 */
	public ArmorGoods getArmorGoodsToPurchase() {
        Tank currentTank = app.getClientData().getCurrentTank();
		ArmorGoods armorGoodsToPurchase = currentTank.getArmorGoods();
		if (armorGoodsToPurchase != null) {
		    // Use the market's copy of the tank's armor goods
            armorGoodsToPurchase = marketUtils.getArmorGoods(armorGoodsToPurchase.getId());
            if (marketUtils.isDefaultArmorGoods(armorGoodsToPurchase)) {
                if (currentTank.getLastDefaultArmorID() != null) {
                    armorGoodsToPurchase = marketUtils.getArmorGoods(currentTank.getLastDefaultArmorID());
                }
                if ((armorGoodsToPurchase == null ? true : marketUtils.isDefaultArmorGoods(armorGoodsToPurchase)) &&
                    currentTank.getArmorLeftID() != null && currentTank.getArmorLeftID() > 0) {
                    armorGoodsToPurchase = marketUtils.getArmorGoods(currentTank.getArmorLeftID());
                } 
                    
            }
        }
        return armorGoodsToPurchase;
	}
	
	/**
	 * INVISIBLE keeps the button's space in the layout. Off the main looper, the change is posted
	 * with runOnUiThread instead of being applied directly.
	 */
	public void hide() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			armorBuyContainer.setVisibility(View.INVISIBLE);
		} else {
			activity.runOnUiThread(new Runnable()  {
				public void run() {		
					armorBuyContainer.setVisibility(View.INVISIBLE);
					}
				});
		}
	}

	/**
	 * This mirrors hide(): the change is applied directly on the main looper and posted to the UI
	 * thread otherwise.
	 */
	public void show() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			armorBuyContainer.setVisibility(View.VISIBLE);
		} else {
			activity.runOnUiThread(new Runnable()  {
				public void run() {		
					armorBuyContainer.setVisibility(View.VISIBLE);
					}
				});
		}
	}

	/**
	 * This can be called from any thread. Off the main looper, the view update is posted so that
	 * updateArmor() still runs on the UI thread.
	 */
	public void updateArmorInfo(final String title, final int count) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			updateArmor(title,  count);
		} else {
			activity.runOnUiThread(new Runnable()  {
				public void run() {		
					updateArmor(title,  count);
					}
				});
		}
	}

	/**
	 * Default armor and null goods return early. Otherwise this builds a title-less dialog with
	 * the goods' title, description and count. Its two buttons either open ship info or buy the
	 * goods.
	 */
	final void showArmorDialog(final ArmorGoods armorGoodsToPurchase) {
		boolean isDefaultArmor = Services.getInstance().getMarketUtils().isDefaultArmorGoods(armorGoodsToPurchase);
		if (isDefaultArmor || armorGoodsToPurchase == null)
			return;

		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tree_inner_armor_dialog);
		dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activity.dismissDialog(dialog);
			}
		});
		TextView ammunitionTitle = (TextView) dialog.findViewById(R.id.ammunitionTitle);
		TextView ammunitionDescription = (TextView) dialog.findViewById(R.id.ammunitionDescription);
		ammunitionTitle.setText(new StringBuilder(armorGoodsToPurchase.getTitle()));
		// The count line is appended only when a description exists; without one, the description
		// view keeps its layout text.
		if (armorGoodsToPurchase.getDescription() != null)
			ammunitionDescription
					.setText(new StringBuilder(armorGoodsToPurchase.getDescription()).append(isDefaultArmor? "" : "\n" + String.valueOf(armorGoodsToPurchase.getCount()) + activity.getString(R.string.count_cannonball)));

		final TextView hangTank = (TextView) dialog.findViewById(R.id.armor_hang_tank);
		final TextView buyTank = (TextView) dialog.findViewById(R.id.armor_buy_tank);

		hangTank.setText(activity.getString(R.string.change_armor_goods));
		hangTank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.getTabMenuContent().goToShipInfo();
				activity.dismissDialog(dialog);
			}
		});

		buyTank.setText(activity.getString(R.string.buy));
		buyTank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays open until buyGood reports back, and it is dismissed whatever
				// response arrives.
				activity.getTabMenuContent().buyGood(armorGoodsToPurchase, new ResponseNotifier() {

					@Override
					public void notifyResponse(ResponseInterface ri) {
						activity.dismissDialog(dialog);
					}
				});
			}
		});
		// Showing a dialog on an activity that is finishing can fail, so the dialog is skipped in
		// that case.
		if (!activity.isFinishing())
			dialog.show();
	}	
	
}
