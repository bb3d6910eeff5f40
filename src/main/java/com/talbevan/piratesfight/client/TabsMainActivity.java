/*
 * Runs the main tabbed lobby screen. A GL surface is the content view, and an inflated layout of
 * tab buttons, a header and one panel per tab sits on top of it. Tab changes come from onClick and
 * the redirectTo methods. Each one pauses the current TabBaseContent, resumes the next, pushes a
 * MyStackItem onto stackBackPressed and moves the selected state and up_back marker between tab
 * buttons; myOwnBackPressed undoes these steps in reverse. Server refreshes go through
 * updateClientData, which sends one request per ClientDataUpdateType; its listener writes into the
 * app's shared ClientData and then refreshes the header and menu views on the UI thread. onResume
 * chooses which refreshes, dialogs and offers to run from the activity that came before, and
 * onActivityResult downsamples, rotates and uploads a photo taken for the avatar.
 */
package com.talbevan.piratesfight.client;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;
import com.rensabex.gles20.activity.GLSurface;
import com.rensabex.gles20.activity.StereoManager;
import com.rensabex.loader.Loader;
import com.rensabex.platform.FS;
import com.rensabex.platform.Log;
import com.torlavan.ts.Voicechat;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.activity.tabs.menu.TabMenuSurfaceContent;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataConsumablesRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataConsumablesResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataFleetInfoRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataFleetInfoResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataMoneyRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataMoneyResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataPurchasedGoodsRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataPurchasedGoodsResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataSocialRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataSocialResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataTanksRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataTanksResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.FleetInfo;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.friends.RatingUtils;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.bean.test_tank.ClientDataPromoRequest;
import com.talbevan.piratesfight.client.bean.test_tank.ClientDataPromoResponse;
import com.talbevan.piratesfight.client.bean.test_tank.TestTankRequest;
import com.talbevan.piratesfight.client.bean.test_tank.TestTankResponse;
import com.talbevan.piratesfight.client.content.CrewContent;
import com.talbevan.piratesfight.client.content.TabBankContent;
import com.talbevan.piratesfight.client.content.TabBaseContent;
import com.talbevan.piratesfight.client.content.TabBattleContent;
import com.talbevan.piratesfight.client.content.TabMenuContent;
import com.talbevan.piratesfight.client.content.TabProfileContent;
import com.talbevan.piratesfight.client.content.TabQuestsContent;
import com.talbevan.piratesfight.client.content.TabShopTreeContent;
import com.talbevan.piratesfight.client.content.TabSocialContent;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.sound.SoundPlayer;
import com.talbevan.piratesfight.client.sound.SoundPlayerFactory;
import com.talbevan.piratesfight.client.util.UploadImageType;
import com.talbevan.piratesfight.client.voice.VoiceState;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankStartActivityGL;
import com.talbevan.tank.client.TankTutorialActivityNew;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.client.openaib.OpenIabService;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.notification.NotificationsClientRequest;
import com.talbevan.tank.common.net.bean.notification.NotificationsClientResponse;
import com.talbevan.tank.common.net.bean.notification.PrivateMessage;
import com.talbevan.tank.common.types.GoodsType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Implements View.OnClickListener so that every tab button registered in onCreate shares the
 * single onClick dispatcher, keyed by view id.
 */
public class TabsMainActivity extends PiratesfightActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Application singleton assigned at the start of onCreate. It holds ClientData, shared
	 * preferences and the previous-activity check, and every other member reads through it.
	 */
	protected PiratesFightApp app;

	/**
	 * Created as the last step of onCreate, so getHandler returns null to anything that asks
	 * before onCreate has finished.
	 */
	private Handler handler;

	private View mainView;
	private View tabs;
	/**
	 * Full-screen wait overlay. Only showWait changes its visibility, together with
	 * loadingProgress inside it.
	 */
	private View waitResponse;
	private ProgressBar loadingProgress;
	private View tabButtonMenu;
	private View tabButtonBank;
	private View tabButtonBattle;
	private View tabButtonShop;
	private View tabButtonSocial;
	private View tabButtonQuests;
	private View tabButtonProfile;
	private TextView tabButtonProfileText;
	private TextView tabButtonShopText;
	private TextView tabButtonBankText;
	private TextView tabButtonMenuText;
	private TextView tabButtonQuestsText;
	/**
	 * Raw panel views found in onCreate. initContent hands each one to its TabBaseContent wrapper,
	 * so they must be assigned before initContent runs.
	 */
	private View battleContent, bankContent, shopContent, socialContent, crewContent, menuContent, profileContent;
	private View fleetMicro;
	/**
	 * Resolves img tags in private-message HTML for checkPrivateMessage; also exposed through
	 * getImageGetter.
	 */
	private ImageGetter imageGetter;

	private GLSurface glSurface;

	/**
	 * Built while the field initialisers run, before onCreate, with this activity as its argument.
	 * The sound on/off preference is applied later in onCreate.
	 */
	protected SoundPlayer soundPlayer = SoundPlayerFactory.createMenuSoundPlayer(this);
	/**
	 * Pulse animation shared by the social and battle tab labels while they have pending requests
	 * or invites.
	 */
	protected Animation animScale;
	/**
	 * Hint animation for the shop tab, started by checkTabButtonShopAnim and stopped by
	 * stopAnimTabShop.
	 */
	protected Animation animTab;

	private TabSocialContent tabSocialContent;
	private CrewContent tabCrewContent;
	private TabBattleContent tabBattleContent;
	private TabMenuContent tabMenuContent;
	private TabBankContent tabBankContent;
	private TabShopTreeContent tabShopContent;
	private TabProfileContent tabProfileContent;
	protected View crewSkillPointContainer;

	protected ImageView testDrive;
	protected ImageView testDriveBuyEquipments;

	protected TextView tankSale;
	protected ImageView tankHeaderArrowLeft;
	protected ImageView tankHeaderArrowRight;

	/**
	 * Absolute path of the external resources directory, set in onCreate. onResume rebuilds the FS
	 * root path from it each time.
	 */
	private String externalDir;

	/**
	 * Created in onCreate and reattached to glSurface on every onResume.
	 */
	private TabMenuSurfaceContent surfaceContent;

	/**
	 * Content now on screen. It may be null; getLastContent then falls back to tabMenuContent, but
	 * the is...Content checks compare this raw field.
	 */
	private TabBaseContent lastContent;
	/**
	 * Tab button now marked selected. getLastTab falls back to tabButtonMenu when this is null.
	 */
	private View lastTab;

	/**
	 * Only stored and returned through its accessor pair in this class.
	 */
	private boolean backFromMagicInfoToTankInfo;

	/**
	 * Navigation history. Each switch pushes the content and tab being left; reaching the menu
	 * clears the stack, so the history never reaches back past the menu.
	 */
	private Stack<MyStackItem> stackBackPressed = new Stack<MyStackItem>();

	/**
	 * One back-stack entry. myOwnBackPressed reads only tabBaseContent and prevTab; currTab is
	 * filled in on every push but is not read in this class.
	 */
	public class MyStackItem {
		private View prevTab;
		private View currTab;
		private TabBaseContent tabBaseContent;

		public View getCurrTab() {
			return currTab;
		}

		public View getPrevTab() {
			return prevTab;
		}

		public TabBaseContent getTabBaseContent() {
			return tabBaseContent;
		}

		public void setCurrTab(View currTab) {
			this.currTab = currTab;
		}

		public void setPrevTab(View prevTab) {
			this.prevTab = prevTab;
		}

		public void setTabBaseContent(TabBaseContent tabBaseContent) {
			this.tabBaseContent = tabBaseContent;
		}
	}

	private View headerView;
	private View header;
	private TextView headerTitle;
	private TextView shipInfoShipLevel;
	private ImageView shipInfoShipImg;
	private TextView shipInfoGold;
	private TextView shipInfoSilver;
	private TextView shipInfoClientExp;
	private TextView shipInfoShipExp;

	private TextView freeSkillPoints;
	private TextView tankSkillPoints;

	/**
	 * Shared web client from WebClientSingleton, assigned in onCreate and used by every request
	 * method here.
	 */
	private WebClient webClient;

	/**
	 * Not assigned in this class. When something else sets it, onActivityResult offers each result
	 * to it before the bank content sees it.
	 */
	public IabHelper mHelper;

	/**
	 * Pulses the shop tab only between the two tutorial steps. For example, tutorialAngar true and
	 * tutorialAngarShop false starts the animation; both true, or the first one false, leaves the
	 * tab still.
	 */
	private void checkTabButtonShopAnim() {
		if (app.getSharedPreference().getBoolean("tutorialAngar", false)
				&& !app.getSharedPreference().getBoolean("tutorialAngarShop", false)) {
			tabButtonShop.startAnimation(animTab);
		}
	}

	/**
	 * Taken from app in onCreate and used after an avatar upload to reload the picture for this
	 * user.
	 */
	private long userId;

	/**
	 * Wraps each panel view in its content object; the panels must already have been looked up.
	 * The bank content is built inside a try block, so a failure there is only logged.
	 * tabBankContent may then be null or only partly set up, and the remaining contents are still
	 * created.
	 */
	private void initContent() {
		tabMenuContent = Spring.getInstance().newTabMenuContent(this, menuContent);
		try {
			tabBankContent = Spring.getInstance().newTabBankContent(this, bankContent);
			tabBankContent.initGoogleBilling();
		} catch (Exception e) {
			Logger.error("initGoogleBilling", e);
		}
		tabSocialContent = new TabSocialContent(this, socialContent);
		tabShopContent = Spring.getInstance().newTabShopTreeContent(this, shopContent);
		tabCrewContent = new CrewContent(this, crewContent);
		tabBattleContent = new TabBattleContent(this, battleContent);
		tabProfileContent = new TabProfileContent(this, profileContent);

		// Starts with the menu as current content and tab, matching tabButtonMenu being marked
		// selected in onCreate.
		lastContent = tabMenuContent;
		lastTab = tabButtonMenu;
	}

	/**
	 * Stores a default voice mode. When Voicechat is supported and none of SPEECH_TEXT, OFF or
	 * VOICE_DETECTION is set, VOICE is saved as true. Otherwise, when none of OFF, VOICE or
	 * VOICE_DETECTION is set, SPEECH_TEXT is saved. A mode the user has already chosen is left
	 * alone.
	 */
	private void initVoiceOptions() {
		boolean off = app.getSharedPreference().getBoolean(VoiceState.OFF.name(), false);
		boolean voiceText = app.getSharedPreference().getBoolean(VoiceState.SPEECH_TEXT.name(), false);
		boolean voice = app.getSharedPreference().getBoolean(VoiceState.VOICE.name(), false);
		boolean voiceDetect = app.getSharedPreference().getBoolean(VoiceState.VOICE_DETECTION.name(), false);

		if (Voicechat.isSupported()) {
			if (!voiceText && !off && !voiceDetect) {
				SharedPreference.savePreferences(VoiceState.VOICE.name(), true);
			}
		} else {
			if (!off && !voice && !voiceDetect) {
				SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), true);
			}
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 over the file at the given path. IOExceptions on
	 * open, write or close are swallowed, so the caller gets no sign of failure.
	 */
	private void saveBitmap(Bitmap bitmap, String uri3) {
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(uri3);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		} catch (IOException e) {
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Decodes in two passes. The first pass reads only the size. Both sides are then halved until
	 * their product is no more than app.getMaxImageSquare(), and the sample size doubles each
	 * time. For example, a 4000x3000 image with a limit of 1,000,000 goes through 2000x1500
	 * (3,000,000) and 1000x750 (750,000), so the sample size is 4.
	 */
	private Bitmap scaledBitmap(String uri) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri, opts);
		int sideOne = opts.outWidth;
		int sideTwo = opts.outHeight;
		int counter = 1;
		// Integer division drives a side to zero after enough halvings, and a zero product ends
		// the loop.
		while (sideOne * sideTwo > app.getMaxImageSquare()) {
			counter *= 2;
			sideOne /= 2;
			sideTwo /= 2;
		}
		// The bounds-only flag must be cleared, or the second decodeFile would again return no
		// pixels.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = counter;
		bitmap = BitmapFactory.decodeFile(uri, opts);
		return bitmap;
	}

	/**
	 * Caches header and ship-info views from mainView, so it must run after inflation. It ends
	 * with updateHeaderClientInfo, which needs every text view here assigned and ClientData with a
	 * current tank.
	 */
	private void setHeaderVew() {
		header = (View) mainView.findViewById(R.id.header);
		headerView = mainView.findViewById(R.id.headerView);
		headerTitle = (TextView) mainView.findViewById(R.id.title);
		shipInfoShipLevel = (TextView) mainView.findViewById(R.id.ship_info_ship_level);
		shipInfoShipImg = (ImageView) mainView.findViewById(R.id.ship_info_ship_img);
		tankSale = (TextView) mainView.findViewById(R.id.tank_sale);
		testDrive = (ImageView) mainView.findViewById(R.id.test_drive);
		testDriveBuyEquipments = (ImageView) mainView.findViewById(R.id.test_drive_buy_prem_equipments);
		crewSkillPointContainer = (View) mainView.findViewById(R.id.crew_tank_skill_points_container);

		tankHeaderArrowLeft = (ImageView) mainView.findViewById(R.id.tank_arrow_left_img);
		tankHeaderArrowRight = (ImageView) mainView.findViewById(R.id.tank_arrow_right_img);

		shipInfoGold = (TextView) mainView.findViewById(R.id.ship_info_gold);
		shipInfoSilver = (TextView) mainView.findViewById(R.id.ship_info_silver);
		shipInfoClientExp = (TextView) mainView.findViewById(R.id.ship_info_client_exp);
		shipInfoShipExp = (TextView) mainView.findViewById(R.id.ship_info_ship_exp);

		freeSkillPoints = (TextView) mainView.findViewById(R.id.skillpoint_free);
		tankSkillPoints = (TextView) mainView.findViewById(R.id.skillpoint_tank);
		updateHeaderClientInfo();
	}

	/**
	 * ANIMATION
	 */

	private void updateFleetInvite(Animation animation) {
		// A null animation clears the battle tab label's animation; any other value starts it on
		// that label. A label missing from the tab is ignored.
		if (animation == null) {
			View view = tabButtonBattle.findViewById(R.id.tab_battle_text);
			if (view != null) {
				view.setAnimation(null);
			}
		} else {
			View view = tabButtonBattle.findViewById(R.id.tab_battle_text);
			if (view != null) {
				view.startAnimation(animation);
			}
		}
	}

	private void updateSocialRequests(Animation animation) {
		// Same pattern as the fleet invite label, but applied to the social tab's text view.
		if (animation == null) {
			View view = tabButtonSocial.findViewById(R.id.tab_social_text);
			if (view != null) {
				view.setAnimation(null);
			}
		} else {
			View view = tabButtonSocial.findViewById(R.id.tab_social_text);
			if (view != null) {
				view.startAnimation(animation);
			}
		}
	}

	/**
	 * EVENT METHODS
	 */

	@Override
	protected void onDestroy() {
		// glSurface and tabBankContent are null-checked because onCreate can return before
		// creating them when ClientData is missing. app is assigned before that early return.
		super.onDestroy();
		if (glSurface != null) {
			glSurface.onDestroy();
		}
		app.unbindDrawables(findViewById(android.R.id.content));
		app.notifyFinishActivity();
		if (tabBankContent != null) {
			tabBankContent.onDestroy();
		}
	}

	/**
	 * Checks identity against the raw field, so a null lastContent gives false even though
	 * getLastContent would return the menu.
	 */
	public boolean isMenuContent() {
		return lastContent == tabMenuContent;
	}

	public boolean isBattleContent() {
		return lastContent == tabBattleContent;
	}

	public boolean isTabShopTreeContent() {
		return lastContent == tabShopContent;
	}

	/**
	 * Checks by type rather than by comparing with one of the content fields.
	 */
	public boolean isQuestContent() {
		return lastContent instanceof TabQuestsContent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses glSurface with no null check, so it relies on onCreate having run to the end.
		glSurface.onPause();
		// Stops the auto-fight request before the current content is paused.
		getPlayLocation().setStopAutoFightSendRequest();
		getLastContent().onPause();
	}

	@Override
	protected void onResume() {
		// Marks this as the app's current activity, then sets the FS root and behaviour to the
		// same values onCreate used.
		super.onResume();
		app.setCurrentActivity(this);
		FS.setRootPath(externalDir + "/");
		FS.setBehavior(7);
		glSurface.onResume();
		// Reattaches the surface content on every resume.
		glSurface.SetSurfaceContent(surfaceContent);
		getLastContent().onResume();

		// Shows private messages stored in ClientData, then clears them because clearAfterShow is
		// true.
		checkPrivateMessage(app.getClientData().getPrivateMessages(), true);
		tabMenuContent.getDynamicOfferContent().show();
		// After a return from Activity3D, economics are reloaded and the full client data is
		// refreshed. The follow-up steps in the notifier run from the response listener, so each
		// piece of UI work in it is passed to runOnUiThread.
		if (app.getIsPrevActivityInstanceOf(Activity3D.class)) {
			tabMenuContent.getSimpleEconomicsContent().getData();
			updateClientData(ClientDataUpdateType.UPDATE_ALL_WITHOUT_GO0DS, new ResponseClientDataNotifier() {
				@Override
				public void notifyResponse() {
					// A pending premium-account prompt takes priority over everything else in this
					// callback. The flag is reset first, so the prompt appears only once.
					if (app.isNeedShowBuyPremAccDialog()) {
						app.setNeedShowBuyPremAccDialog(false);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tabButtonMenu.performClick();
								tabMenuContent.showPremiumAccWindow();
							}
						});
					} else {
						// A player still in a fleet is sent to the battle tab's fleet screen. This
						// is not a pushed tab click; it goes through redirectToBattleFleet.
						if (app.getClientData().getFleetInfo().isInFleet()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									redirectToBattleFleet(false, false);
								}
							});
						}
						// checkShowChangeDialog returns true when it has scheduled the
						// change-login dialog. The menu tutorial step runs only when it has not.
						if (!checkShowChangeDialog()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									tabMenuContent.checkTutorMenu2();
								}
							});
						}
						// The newbie offer check runs only when no offer has been stored in shared
						// preferences yet.
						if (tabMenuContent.getNewbieOfferContent().readOfferFromSharedPreference() == null) {
							tabMenuContent.getNewbieOfferContent().checkNewbieOffer();
						}
						// The dynamic offer check runs with true here, and only if that offer has
						// not been shown once.
						if (!tabMenuContent.getDynamicOfferContent().isOnceShown()) {
							tabMenuContent.getDynamicOfferContent().checkOffer(true);
						}
					}
					// Runs again after the refreshed data arrives, in addition to the call at the
					// end of onResume.
					updateAmplifierContent();
				}
			});
			// This sits inside the Activity3D branch, so the referrer check needs the previous
			// activity to pass both checks.
			if (app.getIsPrevActivityInstanceOf(TankTutorialActivityNew.class)) {
				tabMenuContent.getReferrerStatisticContent().check();
			}
		} else if (app.getIsPrevActivityInstanceOf(TankStartActivityGL.class)) {
			tabSocialContent.getClanContent().checkClanMessage();
			tabMenuContent.getDynamicOfferContent().checkOffer(false);
			checkWarningMessages();
		}
		checkTabButtonShopAnim();
		// A client id stored in RatingUtils makes the social content resume and open that clan
		// rating. The selected tab is not changed.
		if (RatingUtils.getClientID() != null) {
			tabSocialContent.onResume();
			tabSocialContent.gotoDifferentClanRating(RatingUtils.getClientID());
		}

		updateAmplifierContent();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The session opened in onStart is closed in onStop, keeping the two calls paired.
		TankFlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		TankFlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Forwards every user interaction to the application after the platform's own handling.
		PiratesFightApp.getInstance().onUserInteraction();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Forwarded on both focus gain and focus loss; hasFocus is not passed on.
		tabMenuContent.onWindowFocusChanged();
	}

	/**
	 * Steps back one entry. It pops the top item, pauses the current content, restores and resumes
	 * the saved content, then moves selection from the outgoing tab to the saved prevTab. Example:
	 * menu then bank then shop leaves two entries, {menu, tabMenu} and {bank, tabBank}. One back
	 * shows bank with the bank tab selected; a second back shows menu and clears the stack.
	 */
	public void myOwnBackPressed() {
		if (stackBackPressed == null) {
			return;
		}
		if (!stackBackPressed.empty()) {
			MyStackItem myStackItem = stackBackPressed.pop();
			if (lastContent != null)
				lastContent.onPause();

			if (myStackItem == null) {
				return;
			}
			lastContent = myStackItem.getTabBaseContent();
			if (lastContent == null) {
				return;
			}
			// Reaching the menu empties the history, in the same way onClick clears it when
			// leaving the menu.
			if (lastContent instanceof TabMenuContent) {
				stackBackPressed.clear();
			}
			getLastContent().onResume();

			if (getLastTab() == null) {
				return;
			}
			View view = getLastTab().findViewById(R.id.up_back);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
			// getLastTab still returns the outgoing tab here, because lastTab is reassigned only
			// below. Swapping these steps would deselect the wrong button.
			getLastTab().setSelected(false);

			lastTab = myStackItem.getPrevTab();
			if (lastTab == null) {
				return;
			}
			view = getLastTab().findViewById(R.id.up_back);
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
			getLastTab().setSelected(true);
		}
	}

	/**
	 * Callback for when a purchase is finished
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper sees the result first, then the bank content. Either one consuming it
		// ends the method. Exceptions from both are only logged, and the code falls through to the
		// avatar handling.
		try {
			if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data)) {
				Logger.trace("onActivityResult(" + requestCode + "," + resultCode + "," + data);
				return;
			}
			if (tabBankContent.onActivityResult(requestCode, resultCode, data)) {
				return;
			}
		} catch (Exception e) {
			Logger.trace("TabsMainActivity.onActivityResult", e);
		}

		// avatar photo taken from the profile tab
		if (requestCode == 100002) {
			// Only a successful result is processed. The image file is always the path held by the
			// profile content, whatever URI the intent carries.
			if (resultCode == RESULT_OK) {
				// process image
				String mCurrentPhotoPath = tabProfileContent.getPath();

				// Zero means no rotation. It stays zero when no orientation can be read.
				int mOrientation = 0;
				Uri imagePath = null;
				if (data != null) {
					imagePath = data.getData();
				}
				// With no URI in the result, the orientation is taken from the newest row of the
				// external image store, ordered by id descending.
				if (imagePath == null) {

					String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
							MediaStore.Images.ImageColumns.ORIENTATION };
					Cursor myCursor = this.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
							null, MediaStore.Images.ImageColumns._ID + " DESC");
					long imageId = 0l;
					if (myCursor != null && myCursor.moveToFirst()) {
						imageId = myCursor.getLong(0);
						mOrientation = myCursor.getInt(2);
					}
					Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
				} else {
					// With a URI, the orientation column of that media entry is read instead.
					String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION };
					Cursor cursor = managedQuery(imagePath, filePathColumn, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						mOrientation = cursor.getInt(1);
					}
				}
				// The photo is downsampled first, so the rotation below works on the smaller
				// bitmap.
				Bitmap scaledBitmap = scaledBitmap(mCurrentPhotoPath);

				// Rotation happens only for a nonzero orientation and a successful decode. For 90
				// degrees, the new bitmap has width and height swapped and is saved over the
				// original path. When no rotation is needed, the file on disk is uploaded as it
				// is.
				if (mOrientation != 0 && scaledBitmap != null) {
					Matrix mat = new Matrix();
					mat.preRotate(mOrientation);
					Bitmap bMapRotate = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
							mat, true);
					// The source bitmap is recycled once the rotated copy exists, and the copy is
					// recycled after saving, which frees both pixel buffers promptly.
					scaledBitmap.recycle();
					String uri3 = mCurrentPhotoPath;
					saveBitmap(bMapRotate, uri3);
					bMapRotate.recycle();
					bMapRotate = null;
				}

				uploadFile(mCurrentPhotoPath);
			}
		}
	}

	/**
	 * Hands the system back key to the current content instead of letting the activity finish by
	 * default.
	 */
	public void onBackPressed() {
		getLastContent().onBackPressed();
	}

	/**
	 * Shared error path for web listeners. The toast and ClientUtils.onErrorAction are posted to
	 * the UI thread, so it can be called from any thread.
	 */
	public void onErrorResponse(final ErrorResponse errorResponse) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				app.showToast(TabsMainActivity.this, errorResponse.getMessage());
				ClientUtils.onErrorAction(errorResponse, TabsMainActivity.this);
			}
		});
	}

	/**
	 * Handles the seven tab buttons and three pop-up buttons that lead to the shop content.
	 * Clicking the current content's tab refreshes it. Any other target gets a pushed back-stack
	 * entry, the old content paused, the new one resumed and the selection moved; an unknown id
	 * falls back to the menu content.
	 */
	public void onClick(View b) {
		// The clicked view is marked selected even when it is a pop-up button and not a tab.
		getLastTab().setSelected(false);
		b.setSelected(true);
		// The up_back marker of the outgoing tab is shown again at once. At the end the marker of
		// the tab then selected is hidden.
		View view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		TabBaseContent br = null;
		int id = b.getId();
		// The options container and fuel market are hidden on every click before content is
		// chosen.
		getSurfaceContent().hideOptionsContainer(true);
		getSurfaceContent().hideFuelMarket(true);
		switch (id) {
		case R.id.tab_menu:
			br = tabMenuContent;
			break;
		case R.id.tab_profile:
			br = tabProfileContent;
			break;
		case R.id.tab_bank:
			// Records the bank_view event through app on every bank tab click, repeat clicks
			// included.
			app.sendFlurryEvent("bank_view");
			br = tabBankContent;
			break;
		case R.id.tab_social:
			br = tabSocialContent;
			break;
		case R.id.tab_shop:
		case R.id.ammo_pop_up_3:
		case R.id.ammo_purchase_shells:
			br = tabShopContent;
			// The store event and the shop pulse stop happen only for the shop tab itself, not for
			// the ammo pop-up buttons. The event is skipped in tutorial tree mode.
			if (id == R.id.tab_shop) {
				if (!tabShopContent.isTutorTreeMode()) {
					TankFlurryAgent.logEvent("store_view", "player_level",
							PiratesFightApp.getInstance().getClientData().getLevel());
				}
				stopAnimTabShop();
			}
			break;
		case R.id.tab_quests:
			br = tabCrewContent;
			break;
		case R.id.tab_battle:
			br = tabBattleContent;
			break;
		case R.id.soldier_config_pop_up_3:
			br = tabShopContent;
			// The soldiers view is chosen before the shop content is resumed below.
			getTabShopTreeContent().showSoldiersView();
			break;
		}

		// Re-selecting the visible content only refreshes it. Nothing is pushed, so repeated taps
		// do not grow the back stack.
		if (getLastContent() == br) {
			if (lastContent == null) {
				lastContent = tabMenuContent;
			}
			lastContent.onRefresh();
		} else {
			// Leaving the menu starts a fresh history, so back navigation always ends at the menu.
			if (getLastContent() instanceof TabMenuContent) {
				stackBackPressed.clear();
			}
			if (lastContent == null) {
				lastContent = tabMenuContent;
			}
			// An id with no case here leaves br null, and the menu content is used instead.
			if (br == null) {
				br = tabMenuContent;
			}

			// The entry records the content and tab being left. myOwnBackPressed restores these
			// two.
			MyStackItem myStackItem = new MyStackItem();
			myStackItem.setTabBaseContent(getLastContent());
			myStackItem.setPrevTab(getLastTab());
			myStackItem.setCurrTab(b);
			stackBackPressed.push(myStackItem);

			getLastContent().onPause();
			lastContent = br;
			// Only the seven tab ids become lastTab. The pop-up ids set the menu tab as lastTab
			// even though the shop content is shown.
			switch (id) {
			case R.id.tab_menu:
			case R.id.tab_profile:
			case R.id.tab_bank:
			case R.id.tab_shop:
			case R.id.tab_social:
			case R.id.tab_battle:
			case R.id.tab_quests:
				lastTab = b;
				break;
			default:
				lastTab = tabButtonMenu;
				break;
			}

			br.onResume();

			// The shop tutorial overlay appears on every switch to the shop until
			// tutorialAngarShop is stored as true.
			if (br == this.tabShopContent && !app.getSharedPreference().getBoolean("tutorialAngarShop", false)) {
				Services.getInstance().getAndroidUIService().showTutorMenuP4Shop(this, tabShopContent.getButtonTree());
			}
		}

		// Hides the marker on whichever tab is now last. In the refresh case this is the same tab
		// whose marker was shown at the top.
		view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}

		// The ammo buttons open the cannonball view only after the shop content has been resumed.
		switch (id) {
		case R.id.ammo_pop_up_3:
		case R.id.ammo_purchase_shells:
			tabShopContent.showCannonBallView();
			break;
		}
	}

	/**
	 * Sets up the screen in a required order: screen kept on, guard for missing client data,
	 * services and native library, FS paths, GL surface as content view, then the inflated layout
	 * with listeners and contents added on top. Later steps read views and contents that earlier
	 * steps assign.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = PiratesFightApp.getInstance();
		// Without client data nothing here can run. The start activity is opened with
		// FLAG_ACTIVITY_CLEAR_TOP, and this activity finishes before any view exists.
		if (app.getClientData() == null) {
			Logger.error("BIZON ERROR onCreate from file: ", "TabsMainActivity : response.getClientData()==null");

			Intent goToStartActivity = new Intent(TabsMainActivity.this, TankStartActivityGL.class);
			goToStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(goToStartActivity);
			finish();
			return;
		}
		// Sound defaults to on when no soundOn preference is stored.
		soundPlayer.setSound(app.getSharedPreference().getBoolean("soundOn", true));
		userId = app.getUserId_2();
		webClient = WebClientSingleton.getInstance();
		OpenIabService.create(this, webClient);
		// The platform library is loaded before GLSurface is created below.
		System.loadLibrary(Loader.getPlatformLibrary());
		Log.setLoggerClass(Logger.class);
		FS.setApkPath(this, Spring.getInstance().getConst().PACKAGE());

		// Stereo settings are applied only on devices that report 3D support. They default to off,
		// with an eye distance of 2.5.
		if (StereoManager.is3Davailable()) {
			StereoManager.set3Denable(app.getSharedPreference().getBoolean("Stereo3DOn", false));
			StereoManager.SetEyeDistance(app.getSharedPreference().getFloat("stereo3DLevel", 2.5f));
		}
		// The resources directory path is kept in externalDir, and FS is pointed at it with a
		// trailing slash.
		externalDir = FileUtils.createExternalDir(TabsMainActivity.this, "resources").toString();
		FS.setRootPath(externalDir + "/");
		FS.setBehavior(7);
		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_social_scale);
		animTab = AnimationUtils.loadAnimation(this, R.anim.anim_tab);

		glSurface = new GLSurface(this, 1.0f);
		glSurface.setVisibility(View.VISIBLE);
		setContentView(glSurface);
		// Inflated without a parent. addContentView attaches it over the GL surface after
		// initContent.
		mainView = getLayoutInflater().inflate(R.layout.main_activity, null);

		// The gold, silver and ship-experience icons in the header and hangar all open the bank
		// through tabButtonBank.performClick. The switch therefore goes through onClick, with its
		// back-stack push.
		mainView.findViewById(R.id.gold_icon_angar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabButtonBank.performClick();
			}
		});
		mainView.findViewById(R.id.silver_icon_angar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabButtonBank.performClick();
			}
		});
		mainView.findViewById(R.id.gold_icon_header).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabButtonBank.performClick();
			}
		});
		mainView.findViewById(R.id.silver_icon_header).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabButtonBank.performClick();
			}
		});
		mainView.findViewById(R.id.ship_exp_icon_angar).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabButtonBank.performClick();
			}
		});
		// Needs mainView, so it must follow the inflation above.
		setHeaderVew();

		tabs = mainView.findViewById(R.id.tabs);
		waitResponse = mainView.findViewById(R.id.progress_response);
		loadingProgress = (ProgressBar) waitResponse.findViewById(R.id.progress_bar_wait);

		fleetMicro = mainView.findViewById(R.id.fleetMicro);
		tabButtonMenu = mainView.findViewById(R.id.tab_menu);
		// The menu tab starts selected with its up_back marker hidden, which matches the initial
		// lastTab set in initContent.
		tabButtonMenu.setSelected(true);
		View view = tabButtonMenu.findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		tabButtonMenu.setOnClickListener(this);
		tabButtonMenuText = (TextView) mainView.findViewById(R.id.tab_menu_text);
		tabButtonBank = mainView.findViewById(R.id.tab_bank);
		tabButtonBank.setOnClickListener(this);
		tabButtonBankText = (TextView) mainView.findViewById(R.id.tab_bank_text);
		tabButtonShop = mainView.findViewById(R.id.tab_shop);
		tabButtonShop.setOnClickListener(this);
		tabButtonShopText = (TextView) mainView.findViewById(R.id.tab_shop_text);
		tabButtonSocial = mainView.findViewById(R.id.tab_social);
		tabButtonSocial.setOnClickListener(this);
		tabButtonQuests = mainView.findViewById(R.id.tab_quests);
		tabButtonQuests.setOnClickListener(this);
		tabButtonQuestsText = (TextView) mainView.findViewById(R.id.tab_tutor_text);
		tabButtonProfile = mainView.findViewById(R.id.tab_profile);
		tabButtonProfile.setOnClickListener(this);
		tabButtonProfileText = (TextView) mainView.findViewById(R.id.tab_profile_text);
		tabButtonBattle = mainView.findViewById(R.id.tab_battle);
		tabButtonBattle.setOnClickListener(this);
		menuContent = mainView.findViewById(R.id.menu_content_1);
		bankContent = mainView.findViewById(R.id.bank_content);
		shopContent = mainView.findViewById(R.id.shop_content);
		socialContent = mainView.findViewById(R.id.social_content);
		crewContent = mainView.findViewById(R.id.crew_content);
		battleContent = mainView.findViewById(R.id.battle_content);
		profileContent = mainView.findViewById(R.id.profile_content);
		surfaceContent = Spring.getInstance().newSurfaceContent(this);

		// Runs after every panel view and tab button above is assigned, because the contents and
		// lastTab depend on them.
		initContent();
		addContentView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Created before the first onResume, whose private-message dialogs use it.
		imageGetter = new ImageGetter();
		updateHeaderClientInfo();
		updateNotificationPresent();
		initVoiceOptions();
		handler = new Handler();
	}

	/**
	 * Changes only the battle content's screen. Tab selection and the back stack are untouched.
	 */
	public void redirectToFleet() {
		tabBattleContent.showFleetScreen();
	}

	public void enabledArrows(boolean enabled) {
		getTankHeaderArrowLeft().setEnabled(enabled);
		getTankHeaderArrowRight().setEnabled(enabled);
	}

	public ImageView getTankHeaderArrowLeft() {
		return tankHeaderArrowLeft;
	}

	public ImageView getTankHeaderArrowRight() {
		return tankHeaderArrowRight;
	}

	/**
	 * Fetches warning notifications and shows them as private-message dialogs on the UI thread. An
	 * empty or null list shows nothing. clearAfterShow is false because these messages are not
	 * stored in ClientData.
	 */
	public void checkWarningMessages() {
		webClient.request(
				new WebRequest<>("/service/client/notifications/warnings",
						new NotificationsClientRequest(), NotificationsClientResponse.class,
						new WebListener<NotificationsClientResponse>() {
							@Override
							public void onResponse(final NotificationsClientResponse response) {
								if (response.getNotifications() != null && !response.getNotifications().isEmpty()) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											checkPrivateMessage(response.getNotifications(), false);
										}
									});
								}
							}

							@Override
							public void onError(ErrorResponse errorResponse) {
								onErrorResponse(errorResponse);
							}
						}));
	}

	/**
	 * Opens one dialog per message, so several messages stack as separate dialogs. The HTML is
	 * rendered through imageGetter and made scrollable. A null list does nothing; with
	 * clearAfterShow true, even an empty list resets the stored messages to null.
	 */
	public void checkPrivateMessage(List<PrivateMessage> privateMessages, boolean clearAfterShow) {
		if (privateMessages != null) {
			for (final PrivateMessage privateMessage : privateMessages) {
				final Dialog dialog = new Dialog(TabsMainActivity.this, R.style.MyDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.private_message);
				dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Exceptions from dismissing are ignored, so a close tap after the window
						// is gone has no effect.
						try {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						} catch (Exception e) {
						}
					}
				});
				TextView message = (TextView) dialog.findViewById(R.id.message);
				message.setText(Html.fromHtml(privateMessage.getMessage(), imageGetter, null));
				message.setMovementMethod(new ScrollingMovementMethod());
				// Dialogs are not shown while the activity is finishing.
				if (!isFinishing()) {
					dialog.show();
				}
			}
			if (clearAfterShow) {
				app.getClientData().setPrivateMessages(null);
			}
		}
	}

	/**
	 * Schedules the change-login dialog only when the player has exactly 2 battles, the shown flag
	 * is unset, and the login is non-null and differs from ClientUtils.generateLogin(). For
	 * example, 2 battles with the flag unset shows it once; 3 battles never does. Returns whether
	 * the dialog was scheduled.
	 */
	public boolean checkShowChangeDialog() {
		String currentLogin = app.getClientData().getLogin();
		int battlesNumber = app.getClientData().getClientBattlesNumber();
		boolean alreadyShown = app.getSharedPreference().getBoolean("SHOW_CHANGE_LOGIN_AFTER_SECOND_BATTLE", false);
		if (battlesNumber == 2 && !alreadyShown && currentLogin != null && !currentLogin.equals(ClientUtils.generateLogin())) {
			runOnUiThread(new Runnable() {
				public void run() {
					showChangeLoginDialog();
				}
			});
			return true;
		}
		return false;
	}

	protected void showChangeLoginDialog() {
		// The flag is saved before the dialog is built, so it appears at most once whatever the
		// user does with it.
		SharedPreference.savePreferences("SHOW_CHANGE_LOGIN_AFTER_SECOND_BATTLE", true);
		final Dialog dialog = new Dialog(TabsMainActivity.this, R.style.MyDialog0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.change_login_dialog);
		final View mainContent = dialog.findViewById(R.id.change_login_dialog);
		// Back-key cancel and the close button both just dismiss. The cancel button also shows the
		// change_login_info toast.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				tabMenuContent.dismissDialog(dialog);
			}
		});
		mainContent.findViewById(R.id.change_login_dialog_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabMenuContent.dismissDialog(dialog);
			}
		});
		mainContent.findViewById(R.id.change_login_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabMenuContent.dismissDialog(dialog);
				tabMenuContent.showChangeLoginToast(getResources().getString(R.string.change_login_info));
			}
		});
		final EditText editText = (EditText) mainContent.findViewById(R.id.change_login_edit);
		// The edit field is prefilled with the same generated login that checkShowChangeDialog
		// compares against.
		editText.setText(ClientUtils.generateLogin());
		mainContent.findViewById(R.id.change_login_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabMenuContent.changeLogin(editText, null, new ResponseNotifier() {
					@Override
					public void notifyResponse(ResponseInterface responseInterface) {
						ChangeDefaultDataResponse  result = (ChangeDefaultDataResponse)responseInterface;
						// Only LOGIN_SUCCESS and LOGIN_SECOND_LOGIN_CHANGE close the dialog; any
						// other status leaves it open to try again.
						switch (result.getStatusLogin()) {
						case LOGIN_SUCCESS:
						case LOGIN_SECOND_LOGIN_CHANGE:
							tabMenuContent.dismissDialog(dialog);
							break;
						}
					}
				});
			}
		});
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Requests a test drive of the ship with this id. Whether it was already bought is read before
	 * the request. SUCCESS chains a PROMO_TEST_TANKS refresh and then a TANKS refresh, and only
	 * after both refreshes does the current tree update and auto-entry run on the UI thread.
	 * HAS_BEEN_TODAY opens the promo dialog with the nextTestTank text.
	 */
	public void sendTestTankRequest(final long id) {
		final boolean isTankWasPurchased = Services.getInstance().getMarketUtils().isPurchaseGood(GoodsType.SHIPS, id);
		showWait(true);
		webClient.request(
				new WebRequest<>("/service/test-tank-service", new TestTankRequest(id), TestTankResponse.class,
						new WebListener<TestTankResponse>() {
							@Override
							public void onResponse(final TestTankResponse response) {
								switch (response.getResponseStatus()) {
								case SUCCESS:
									if (!isTankWasPurchased) {
										ClientData clientData = app.getClientData();
										app.setClientData(clientData);
									}
									updateClientData(ClientDataUpdateType.PROMO_TEST_TANKS, new ResponseClientDataNotifier() {
										@Override
										public void notifyResponse() {
											updateClientData(ClientDataUpdateType.TANKS, new ResponseClientDataNotifier() {
												@Override
												public void notifyResponse() {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															if (TabsMainActivity.this.isTabShopTreeContent()) {
																tabShopContent.updateCurrentTree();
															} else if (TabsMainActivity.this.isMenuContent()) {
																TabsMainActivity.this.tabMenuContent.updateCurrentTree();
																TabsMainActivity.this.tabMenuContent
																		.initTankMarketTransactionButton();
															}
															getPlayLocation().autoEnter(TabsMainActivity.this);
														}
													});
												}
											});
										}
									});
									break;
								case HAS_BEEN_TODAY:
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											getTabMenuContent().showBuyPromoDialog(
													false,
													TabsMainActivity.this.getResources().getString(
															R.string.nextTestTank));
										}
									});
									break;
								default:
									break;
								}
								// Runs for every status. The server message is toasted if present
								// and the wait overlay is hidden, which can happen before the
								// chained refreshes have finished.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (response.getMsg() != null) {
											app.showToast(TabsMainActivity.this, response.getMsg());
										}
										showWait(false);
									}
								});
							}

							@Override
							public void onError(final ErrorResponse errorResponse) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										app.showToast(TabsMainActivity.this, errorResponse.getMessage());
										showWait(false);
										ClientUtils.onErrorAction(errorResponse, TabsMainActivity.this);
									}
								});
							}
						}));
	}

	public WebClient getWebClient() {
		return webClient;
	}

	public View getMainView() {
		return mainView;
	}

	public View getHeader() {
		return header;
	}

	public SharedPreferences getSharedPref() {
		return app.getSharedPreference();
	}

	/**
	 * Posts the header update and menu ship rebuild to the UI thread, so it can be called from web
	 * listeners.
	 */
	private void updateTankViews() {
		runOnUiThread(new Runnable() {
			public void run() {
				updateHeaderClientInfo();
				tabMenuContent.addShips();
				tabMenuContent.initShipParams();
			}
		});
	}

	public void updateAmplifierContent() {
		surfaceContent.updateAmplifierContainer();
	}

	/**
	 * Copies pearls to the gold label, coins to the silver label and free experience to the
	 * client-exp label. The current tank supplies ship experience and tank skill points. Requires
	 * ClientData and its current tank to be non-null.
	 */
	public void updateHeaderClientInfo() {
		ClientData clientData = app.getClientData();
		Ship ship = clientData.getCurrentTank();
		shipInfoGold.setText(String.valueOf(clientData.getPearls()));
		shipInfoSilver.setText(String.valueOf(clientData.getCoins()));
		shipInfoClientExp.setText(String.valueOf(clientData.getFreeExperience()));
		shipInfoShipExp.setText(String.valueOf(ship.getShipExperience()));
		freeSkillPoints.setText(String.valueOf(clientData.getFreeSkillPoints()));
		tankSkillPoints.setText(String.valueOf(ship.getSkillExperience()));
	}

	/**
	 * Sends the refresh with no notifier.
	 */
	public void updateClientData(ClientDataUpdateType type) {
		updateClientData(type, null);
	}

	/**
	 * Loads a fresh scale animation on each call and starts it on whatever view has this id in the
	 * activity window; an id with no view is ignored.
	 */
	public void startBlinkBank(int idButton) {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		View tabButtonBank = findViewById(idButton);
		if (tabButtonBank != null) {
			tabButtonBank.startAnimation(anim);
		}
	}

	public void stopAnimTabShop() {
		tabButtonShop.clearAnimation();
	}

	public void stopBlink(int idButton) {
		View tabButtonBank = findViewById(idButton);
		if (tabButtonBank != null) {
			tabButtonBank.clearAnimation();
		}
	}

	/**
	 * Never returns null once initContent has run, because a null current content falls back to
	 * the menu.
	 */
	public TabBaseContent getLastContent() {
		return lastContent == null ? tabMenuContent : lastContent;
	}

	public View getLastTab() {
		return lastTab == null ? tabButtonMenu : lastTab;
	}

	public GLSurface getGlSurface() {
		return glSurface;
	}

	public View getFleetMicro() {
		return fleetMicro;
	}

	public TabSocialContent getTabSocialContent() {
		return tabSocialContent;
	}

	public CrewContent getTabCrewContent() {
		return tabCrewContent;
	}

	public TabMenuContent getTabMenuContent() {
		return tabMenuContent;
	}

	public TabBankContent getTabBankContent() {
		return tabBankContent;
	}

	public TabShopTreeContent getTabShopTreeContent() {
		return tabShopContent;
	}

	public TabProfileContent getTabProfileContent() {
		return tabProfileContent;
	}

	public View getTabButtonBank() {
		return tabButtonBank;
	}

	public View getTabButtonBattle() {
		return tabButtonBattle;
	}

	public View getTabButtonMenu() {
		return tabButtonMenu;
	}

	public View getTabButtonProfile() {
		return tabButtonProfile;
	}

	public View getTabButtonQuests() {
		return tabButtonQuests;
	}

	public View getTabButtonShop() {
		return tabButtonShop;
	}

	public View getTabButtonSocial() {
		return tabButtonSocial;
	}

	public TextView getShipInfoShipLevel() {
		return shipInfoShipLevel;
	}

	public ImageView getShipInfoShipImg() {
		return shipInfoShipImg;
	}

	public TextView getTankSale() {
		return tankSale;
	}

	public ImageView getTestDrive() {
		return testDrive;
	}

	public ImageView getTestDriveBuyEquipments() {
		return testDriveBuyEquipments;
	}

	public View getCrewSkillPointsView() {
		return crewSkillPointContainer;
	}

	public void setBackFromMagicInfoToTankInfo(boolean backFromMagicInfoToTankInfo) {
		this.backFromMagicInfoToTankInfo = backFromMagicInfoToTankInfo;
	}

	public boolean isBackFromMagicInfoToTankInfo() {
		return backFromMagicInfoToTankInfo;
	}

	/**
	 * Looks for the image file in the resources directory first and falls back to
	 * DRAWABLES_IDS_MAP. Bounds are sized in tiers by display height. For example, a
	 * 720-pixel-high display gives 60x60 for a file image and 45x45 for a built-in one. Returns
	 * null when neither source has the name.
	 */
	public class ImageGetter implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {
			Display display = getWindowManager().getDefaultDisplay();
			Drawable drawable = null;
			// The directory is built again on each lookup rather than read from externalDir.
			drawable = SoftResources.get(FileUtils.createExternalDir(TabsMainActivity.this, "resources").toString() + "/" + source);
			if (drawable != null) {
				if (display.getHeight() <= 320) {
					drawable.setBounds(0, 0, 30, 30);
				} else if (display.getHeight() <= 480) {
					drawable.setBounds(0, 0, 40, 40);
				} else if (display.getHeight() <= 800) {
					drawable.setBounds(0, 0, 60, 60);
				} else if (display.getHeight() <= 1200) {
					drawable.setBounds(0, 0, 75, 75);
				} else {
					drawable.setBounds(0, 0, 75, 75);
				}
			} else {
				// The lookup is an exact match on the source string from the HTML, file extension
				// included.
				Integer resID = DRAWABLES_IDS_MAP.get(source);
				if (resID != null) {
					drawable = SoftResources.get(resID.intValue());
					if (display.getHeight() <= 320) {
						drawable.setBounds(0, 0, 22, 22);
					} else if (display.getHeight() <= 480) {
						drawable.setBounds(0, 0, 30, 30);
					} else if (display.getHeight() <= 800) {
						drawable.setBounds(0, 0, 45, 45);
					} else if (display.getHeight() <= 1200) {
						drawable.setBounds(0, 0, 55, 55);
					} else {
						drawable.setBounds(0, 0, 55, 55);
					}
				}
			}
			return drawable;
		}
	}

	public ImageGetter getImageGetter() {
		return imageGetter;
	}

	/**
	 * Maps image file names that can appear in message HTML to built-in drawables. Several names
	 * share one drawable; for example, coin.png and silver_icon.png both resolve to silver_icon.
	 */
	public static final Map<String, Integer> DRAWABLES_IDS_MAP = new HashMap<String, Integer>() {
		{
			put("progress_money2.png", R.drawable.gold_icon);
			put("real_coin.png", R.drawable.gold_icon);
			put("progress_bar_real_coin.png", R.drawable.gold_icon);
			put("gold_icon.png", R.drawable.gold_icon);

			put("accuracy_icon.png", R.drawable.accuracy_icon);
			put("renew_icon.png", R.drawable.renew_icon);
			put("range_icon.png", R.drawable.range_icon);
			put("number_icon.png", R.drawable.number_icon);

			put("progress_money1.png", R.drawable.silver_icon);
			put("coin_statistic.png", R.drawable.silver_icon);
			put("coin.png", R.drawable.silver_icon);
			put("progress_bar_coin.png", R.drawable.silver_icon);
			put("silver_icon.png", R.drawable.silver_icon);

			put("progress_exp2.png", R.drawable.client_exp_icon);
			put("client_exp_icon.png", R.drawable.client_exp_icon);
			put("gold_exp2.png", R.drawable.client_exp_icon);
			put("exp_in_battle.png", R.drawable.client_exp_icon);

			put("progress_exp1.png", R.drawable.ship_exp_icon);
			put("ship_exp_icon.png", R.drawable.ship_exp_icon);
			put("tree_exp_price.png", R.drawable.tree_exp_price);

			put("icon_skillpoint_tank.png", R.drawable.icon_skillpoint_tank);
			put("icon_skillpoint_free.png", R.drawable.icon_skillpoint_free);

			put("lvl_1.png", R.drawable.lvl_1);
			put("lvl_2.png", R.drawable.lvl_2);
			put("lvl_3.png", R.drawable.lvl_3);
			put("lvl_4.png", R.drawable.lvl_4);
			put("lvl_5.png", R.drawable.lvl_5);
			put("lvl_6.png", R.drawable.lvl_6);
			put("lvl_7.png", R.drawable.lvl_7);
			put("lvl_8.png", R.drawable.lvl_8);
			put("lvl_9.png", R.drawable.lvl_9);
			put("lvl_10.png", R.drawable.lvl_10);
			
			put("premium_icon.png", R.drawable.premium_icon);
		}
	};

	public String getExternalDir() {
		return externalDir;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Replaces the whole ClientData with the server copy, recomputes the default ship index, then
	 * hands header and menu refreshes to runOnUiThread. The notifier is called right after that
	 * hand-off, so off the UI thread it may run before those refreshes.
	 */
	public void updateClientAllRequest(final ResponseClientDataNotifier notifier) {
		webClient.request(
				new WebRequest<>("/service/client-data", new ClientDataRequest(), ClientDataResponse.class,
						new WebListener<ClientDataResponse>() {
							@Override
							public void onResponse(ClientDataResponse response) {
								app.setClientData(response.getClientData());
								updateCurrTankIndex();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										updateNotificationPresent();
										updateHeaderClientInfo();
										tabMenuContent.addShips();
										tabMenuContent.initShipParams();
										tabMenuContent.updateClientMoneyExp();
										tabMenuContent.updatePremium();
									}
								});
								if (notifier != null) {
									notifier.notifyResponse();
								}
							}

							@Override
							public void onError(ErrorResponse errorResponse) {
								onErrorResponse(errorResponse);
							}
						}));
	}

	/**
	 * Sends one request per listed type without waiting for earlier responses and without
	 * notifiers.
	 */
	public void updateClientData(List<ClientDataUpdateType> list) {
		for (ClientDataUpdateType type : list) {
			updateClientData(type, null);
		}
	}

	/**
	 * Replaces the ship list in place. The ship limit changes only when the server sends a
	 * positive value, so zero keeps the old limit. The index, tank views and economics data are
	 * then refreshed before the notifier runs.
	 */
	public void updateClientTanksRequest(final ResponseClientDataNotifier notifier) {
		webClient.request(
				new WebRequest<>("/service/client-data-tanks", new ClientDataTanksRequest(),
						ClientDataTanksResponse.class, new WebListener<ClientDataTanksResponse>() {
							@Override
							public void onResponse(ClientDataTanksResponse response) {
								ClientData clientData = app.getClientData();
								clientData.setShipList(response.getShipList());
								if (response.getShipLimit() > 0) {
									clientData.setShipLimit(response.getShipLimit());
								}
								app.setClientData(clientData);
								updateCurrTankIndex();
								updateTankViews();
								tabMenuContent.getSimpleEconomicsContent().getData();
								if (notifier != null) {
									notifier.notifyResponse();
								}
							}

							@Override
							public void onError(ErrorResponse errorResponse) {
								onErrorResponse(errorResponse);
							}
						}));
	}

	/**
	 * Merges money, fuel and premium fields into the existing ClientData. Nullable fields change
	 * only when present. Fuel's last update time is stamped with the device clock at receipt. Tank
	 * experience and skill points go to the current tank.
	 */
	public void updateClientMoneyRequest(final ResponseClientDataNotifier notifier) {
		webClient.request(
				new WebRequest<>("/service/client-data-money", new ClientDataMoneyRequest(),
						ClientDataMoneyResponse.class, new WebListener<ClientDataMoneyResponse>() {
							@Override
							public void onResponse(ClientDataMoneyResponse response) {
								ClientData clientData = app.getClientData();
								clientData.setCoins(response.getCoins());
								clientData.setPearls(response.getPearls());
								clientData.setFreeExperience(response.getFreeExperience());
								if (response.getDiscountPoints() != null && clientData.getWebDiscountPoints() != null) {
									clientData.getWebDiscountPoints().setBalance(response.getDiscountPoints());
								}
								if (response.getFreeSkillPoints() != null) {
									clientData.setFreeSkillPoints(response.getFreeSkillPoints());
								}
								if (response.getTankSkillPoints() != null) {
									clientData.setTankSkillPoints(response.getTankSkillPoints());
								}
								clientData.setFuelRegeneration(response.getFuelRegeneration());
								clientData.setFuelCurrent(response.getFuelCurrent());
								clientData.setFuelMax(response.getFuelMax());
								clientData.setFuelLastUpdateTime(System.currentTimeMillis());
								if (response.getPremiumBattles() != null) {
									clientData.setPremiumBattles(response.getPremiumBattles());
								}
								if (response.getPremiumDays() != null) {
									clientData.setPremiumDays(response.getPremiumDays());
								}
								if (response.getPremiumInfinity() != null) {
									clientData.setPremiumInfinity(response.getPremiumInfinity());
								}

								app.setClientData(clientData);

								final Ship ship = app.getClientData().getCurrentTank();
								ship.setShipExperience(response.getTankExperience());
								ship.setSkillExperience(response.getTankSkillPoints());

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										updateHeaderClientInfo();
										tabMenuContent.updateClientMoneyExp();
										tabMenuContent.updatePremium();
									}
								});
								if (notifier != null) {
									notifier.notifyResponse();
								}
								// Boolean.TRUE.equals treats a null flag as false, so a tanks
								// refresh follows only when the server asks for one.
								if (Boolean.TRUE.equals(response.getNeedUpdateTanks())) {
									updateClientTanksRequest(null);
								}
							}

							@Override
							public void onError(ErrorResponse errorResponse) {
								onErrorResponse(errorResponse);
							}
						}));
	}

	/**
	 * Stores the four request counters, then updateNotificationPresent turns the social and battle
	 * pulses on or off to match.
	 */
	public void updateClientSocialRequest(final ResponseClientDataNotifier notifier) {
		webClient.request(
				new WebRequest<>("/service/client-data-social", new ClientDataSocialRequest(),
						ClientDataSocialResponse.class, new WebListener<ClientDataSocialResponse>() {
							@Override
							public void onResponse(ClientDataSocialResponse response) {
								ClientData clientData = app.getClientData();
								clientData.setRequestCountFriends(response.getRequestCountFriends());
								clientData.setRequestCountFleetInvite(response.getRequestCountFleetInvite());
								clientData.setRequestCountUnreadDialog(response.getRequestCountUnreadDialog());
								clientData.setRequestCountClanInvite(response.getRequestCountClanInvite());
								app.setClientData(clientData);
								updateNotificationPresent();
								if (notifier != null) {
									notifier.notifyResponse();
								}
							}

							@Override
							public void onError(ErrorResponse errorResponse) {
								onErrorResponse(errorResponse);
							}
						}));
	}

	/**
	 * Replaces fleet info with a new FleetInfo built from the in-fleet and owner flags. onResume
	 * reads it to decide on the fleet redirect.
	 */
	public void updateClientFleetRequest(final ResponseClientDataNotifier notifier) {
		webClient.request(
				new WebRequest<>("/service/client-data-fleet", new ClientDataFleetInfoRequest(),
						ClientDataFleetInfoResponse.class, new WebListener<ClientDataFleetInfoResponse>() {
							@Override
							public void onResponse(ClientDataFleetInfoResponse response) {
								ClientData clientData = app.getClientData();
								clientData.setFleetInfo(new FleetInfo(response.isInFleet(), response.isOwner()));
								app.setClientData(clientData);
								if (notifier != null) {
									notifier.notifyResponse();
								}
							}

							@Override
							public void onError(ErrorResponse errorResponse) {
								onErrorResponse(errorResponse);
							}
						}));
	}

	/**
	 * Purchased goods are kept on the application, not in ClientData. A null list leaves the
	 * previous one in place.
	 */
	public void updateClientPurchasedGoodsRequest(final ResponseClientDataNotifier notifier) {
		webClient.request(
				new WebRequest<>("/service/client-data-purchased",
						new ClientDataPurchasedGoodsRequest(), ClientDataPurchasedGoodsResponse.class,
						new WebListener<ClientDataPurchasedGoodsResponse>() {
							@Override
							public void onResponse(ClientDataPurchasedGoodsResponse response) {
								if (response.getPurchasedGoodList() != null) {
									PiratesFightApp.getInstance().setPurchasedGoods(response.getPurchasedGoodList());
								}
								if (notifier != null) {
									notifier.notifyResponse();
								}
							}

							@Override
							public void onError(ErrorResponse errorResponse) {
								onErrorResponse(errorResponse);
							}
						}));
	}

	/**
	 * Overwrites the four consumable lists on the current ClientData directly; it does not call
	 * setClientData.
	 */
	private void updateConsumablesClientData(final ResponseClientDataNotifier notifier) {
		webClient.request(
				new WebRequest<>("/service/client-data-consumables",
						new ClientDataConsumablesRequest(), ClientDataConsumablesResponse.class,
						new WebListener<ClientDataConsumablesResponse>() {
							@Override
							public void onResponse(ClientDataConsumablesResponse response) {
								app.getClientData().setCannonBallList(response.getCannonBallList());
								app.getClientData().setMyMagicList(response.getMagicGoodsList());
								app.getClientData().setArmors(response.getArmorList());
								app.getClientData().setAmplifierList(response.getAmplifierList());
								if (notifier != null) {
									notifier.notifyResponse();
								}
							}

							@Override
							public void onError(ErrorResponse errorResponse) {
								onErrorResponse(errorResponse);
							}
						}));
	}

	public void updateConsumablesClientData() {
		updateConsumablesClientData(null);
	}

	public SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}

	/**
	 * true makes the tab bar visible and false makes it INVISIBLE, which still keeps its layout
	 * space.
	 */
	public void invisibleTabs(boolean b) {
		tabs.setVisibility(b ? View.VISIBLE : View.INVISIBLE);

	}

	/**
	 * true enables the menu, bank, shop, quests and profile tabs with white labels; false disables
	 * them and greys the labels. The social and battle tabs are not changed.
	 */
	public void disableWindow(boolean b) {
		tabButtonMenuText.setTextColor(b ? Color.WHITE : Color.GRAY);
		tabButtonBankText.setTextColor(b ? Color.WHITE : Color.GRAY);
		tabButtonShopText.setTextColor(b ? Color.WHITE : Color.GRAY);
		tabButtonQuestsText.setTextColor(b ? Color.WHITE : Color.GRAY);
		tabButtonProfileText.setTextColor(b ? Color.WHITE : Color.GRAY);
		tabButtonMenu.setEnabled(b);
		tabButtonBank.setEnabled(b);
		tabButtonShop.setEnabled(b);
		tabButtonProfile.setEnabled(b);
		tabButtonQuests.setEnabled(b);
	}

	/**
	 * Stores the index of the first ship flagged as default. If no ship is flagged, the stored
	 * index stays as it was.
	 */
	public void updateCurrTankIndex() {
		List<Ship> list = app.getClientData().getShipList();
		for (int i = 0; i < list.size(); i++) {
			Ship ship = list.get(i);
			if (ship.isDefaultShip()) {
				ClientUtils.setShipIndex(i);
				break;
			}
		}
	}

	/**
	 * Maps each update type to its request. A type without a case here sends nothing and never
	 * calls the notifier.
	 */
	public void updateClientData(final ClientDataUpdateType type, final ResponseClientDataNotifier notifier) {
		switch (type) {
		case UPDATE_ALL_WITHOUT_GO0DS:
			updateClientAllRequest(notifier);
			break;
		case TANKS:
			updateClientTanksRequest(notifier);
			break;
		case UPDATE_USER_MONEY:
			updateClientMoneyRequest(notifier);
			break;
		case SOCIAL:
			updateClientSocialRequest(notifier);
			break;
		case FLEET_INFO:
			updateClientFleetRequest(notifier);
			break;
		case PROMO_TEST_TANKS:
			updateClientPromoRequest(notifier);
			break;
		case PURCHASED_GOODS:
			updateClientPurchasedGoodsRequest(notifier);
			break;
		case CONSUMABLES_GOODS:
			updateConsumablesClientData(notifier);
			break;
		}
	}

	public void dismissDialog(Dialog dialog) {
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			Logger.error("### dialog.dismiss()", e.getMessage());
		}
	}

	/**
	 * Method which sends request client-data-promo
	 */
	public void updateClientPromoRequest(final ResponseClientDataNotifier notifier) {
		// Copies the test and promo tank ids, prices, discounts, battle-finished and purchased
		// flags and slot pricing into ClientData. It then rebuilds the tank views and calls the
		// notifier.
		webClient.request(
				new WebRequest<>("/service/client-data-promo", new ClientDataPromoRequest(),
						ClientDataPromoResponse.class, new WebListener<ClientDataPromoResponse>() {
							@Override
							public void onResponse(ClientDataPromoResponse response) {
								ClientData clientData = app.getClientData();
								clientData.setTestTankID(response.getTestTankID());
								clientData.setPromoTankID(response.getPromoTankID());

								clientData.setTestTankExaminePrice(response.getTestTankExaminePrice());
								clientData.setTestTankGoodsPrice(response.getTestTankGoodsPrice());
								clientData.setTestTankPremiumPrice(response.getTestTankPremiumPrice());

								clientData.setPromoTankExaminePrice(response.getPromoTankExaminePrice());
								clientData.setPromoTankGoodsPrice(response.getPromoTankGoodsPrice());
								clientData.setPromoTankPremiumPrice(response.getPromoTankPremiumPrice());

								clientData.setTestExamineDiscount(response.getTestExamineDiscount());
								clientData.setTestPremDiscount(response.getTestPremDiscount());

								clientData.setPromoExamineDiscount(response.getPromoExamineDiscount());
								clientData.setPromoPremDiscount(response.getPromoPremDiscount());

								clientData.setPromoTankDiscount(response.getPromoTankDiscount());
								
								clientData.setIsPromoTankFinishBattle(response.getIsPromoTankFinishBattle());
								clientData.setIsTestTankFinishBattle(response.getIsTestTankFinishBattle());
								clientData.setIsTestTankWasPurchased(response.getIsTestTankWasPurchased());
								
								clientData.setSlotPrice(response.getSlotPrice());
								clientData.setSlotDiscount(response.getSlotDiscount());

								app.setClientData(clientData);

								updateTankViews();

								if (notifier != null) {
									notifier.notifyResponse();
								}
							}

							@Override
							public void onError(ErrorResponse errorResponse) {
								onErrorResponse(errorResponse);
							}
						}));
	}

	@Override
	public void onDismiss() {

	}

	/**
	 * Called after a response has been applied to ClientData, from the same thread as the web
	 * listener.
	 */
	public interface ResponseClientDataNotifier {
		public void notifyResponse();
	}

	/**
	 * Posted to the UI thread so that web listeners can call it. GONE also removes the overlay
	 * from layout.
	 */
	@Override
	public void showWait(final boolean show) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (show) {
					waitResponse.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.VISIBLE);
				} else {
					waitResponse.setVisibility(View.GONE);
					loadingProgress.setVisibility(View.GONE);
				}
			}
		});
	}

	public boolean isBankContent() {
		return lastContent == tabBankContent;
	}

	public TabMenuSurfaceContent getSurfaceContent() {
		return surfaceContent;
	}

	/**
	 * Switches to the bank without a click. The old content is paused and the bank resumed before
	 * the push, and the pushed entry still records the old content because lastContent changes
	 * only afterwards. Unlike onClick, leaving the menu does not clear the stack, and prevTab
	 * takes the raw lastTab field, which may be null.
	 */
	public void redirectToBank() {
		getLastContent().onPause();
		tabBankContent.onResume();

		MyStackItem myStackItem = new MyStackItem();
		myStackItem.setTabBaseContent(getLastContent());
		myStackItem.setPrevTab(lastTab);
		myStackItem.setCurrTab(this.tabButtonBank);
		stackBackPressed.push(myStackItem);
		lastContent = this.tabBankContent;
		View view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		getLastTab().setSelected(false);
		lastTab = this.tabButtonBank;
		view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		getLastTab().setSelected(true);
	}

	/**
	 * Same switch sequence as redirectToBank, targeting the shop. The shipyard screen is chosen
	 * after the shop resumes and before the back-stack push.
	 */
	public void redirectToShipyard() {
		getLastContent().onPause();
		tabShopContent.onResume();

		tabShopContent.redirectFromMenuToShipyard();

		MyStackItem myStackItem = new MyStackItem();
		myStackItem.setTabBaseContent(getLastContent());
		myStackItem.setPrevTab(getLastTab());
		myStackItem.setCurrTab(this.tabButtonShop);
		stackBackPressed.push(myStackItem);
		lastContent = this.tabShopContent;
		View view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		getLastTab().setSelected(false);
		lastTab = this.tabButtonShop;
		view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		getLastTab().setSelected(true);
	}

	/**
	 * Same sequence, opening the shop's currency exchange screen.
	 */
	public void redirectToChangeMoney() {
		getLastContent().onPause();
		tabShopContent.onResume();

		tabShopContent.redirectToChangeMoneyFromMenu();

		MyStackItem myStackItem = new MyStackItem();
		myStackItem.setTabBaseContent(getLastContent());
		myStackItem.setPrevTab(getLastTab());
		myStackItem.setCurrTab(this.tabButtonShop);
		stackBackPressed.push(myStackItem);
		lastContent = this.tabShopContent;
		View view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		getLastTab().setSelected(false);
		lastTab = this.tabButtonShop;
		view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		getLastTab().setSelected(true);
	}

	/**
	 * Same sequence, opening the shop's experience exchange screen.
	 */
	public void redirectToChangeExperience() {
		getLastContent().onPause();
		tabShopContent.onResume();

		tabShopContent.redirectToChangeExpFromMenu();

		MyStackItem myStackItem = new MyStackItem();
		myStackItem.setTabBaseContent(getLastContent());
		myStackItem.setPrevTab(getLastTab());
		myStackItem.setCurrTab(this.tabButtonShop);
		stackBackPressed.push(myStackItem);
		lastContent = this.tabShopContent;
		View view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		getLastTab().setSelected(false);
		lastTab = this.tabButtonShop;
		view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		getLastTab().setSelected(true);
	}

	/**
	 * From the menu, the market ship index is reset to 0, the history is cleared and a single menu
	 * entry is pushed. From any other content nothing is pushed, so back returns to whatever the
	 * stack already held.
	 */
	public void redirectToMagicGoodsFromMenu(MagicGoods good) {
		getLastContent().onPause();

		if (getLastContent() instanceof TabMenuContent) {
			Services.getInstance().getMarketUtils().setShipIndex(0);
		}

		tabShopContent.onResume();
		tabShopContent.redirectToMagicGoodsFromMenu(good);

		if (getLastContent() instanceof TabMenuContent) {
			stackBackPressed.clear();
			MyStackItem myStackItem = new MyStackItem();
			myStackItem.setTabBaseContent(getLastContent());
			myStackItem.setPrevTab(getLastTab());
			myStackItem.setCurrTab(this.tabButtonShop);
			stackBackPressed.push(myStackItem);
		}
		lastContent = this.tabShopContent;
		View view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		getLastTab().setSelected(false);
		lastTab = this.tabButtonShop;
		view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		getLastTab().setSelected(true);
	}

	public void redirectToInnerShipyard(long id) {
		getLastContent().onPause();

		tabShopContent.onResume();

		tabShopContent.redirectFromMenuToInnerShipyard(id);

		MyStackItem myStackItem = new MyStackItem();
		myStackItem.setTabBaseContent(getLastContent());
		myStackItem.setPrevTab(getLastTab());
		myStackItem.setCurrTab(this.tabButtonShop);
		stackBackPressed.push(myStackItem);
		lastContent = this.tabShopContent;
		View view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		getLastTab().setSelected(false);
		lastTab = this.tabButtonShop;
		view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		getLastTab().setSelected(true);

	}

	/**
	 * show is passed to the battle content's fleet redirect. fromTabsMainActivity is stored on it
	 * first, so the redirect can read it.
	 */
	public void redirectToBattleFleet(boolean show, boolean fromTabsMainActivity) {
		getLastContent().onPause();

		tabBattleContent.onResume();
		tabBattleContent.setFromTabsMainActivity(fromTabsMainActivity);
		tabBattleContent.redirectToBattleFleet(show);

		MyStackItem myStackItem = new MyStackItem();
		myStackItem.setTabBaseContent(getLastContent());
		myStackItem.setPrevTab(getLastTab());
		myStackItem.setCurrTab(this.tabButtonBattle);
		stackBackPressed.push(myStackItem);
		lastContent = this.tabBattleContent;
		View view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		getLastTab().setSelected(false);
		lastTab = this.tabButtonBattle;
		view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		getLastTab().setSelected(true);
	}

	/**
	 * Same switch sequence, opening the social content's friends view.
	 */
	public void redirectToSocialFriends() {
		getLastContent().onPause();
		tabSocialContent.onResume();

		tabSocialContent.redirectToSocialFriends();

		MyStackItem myStackItem = new MyStackItem();
		myStackItem.setTabBaseContent(getLastContent());
		myStackItem.setPrevTab(getLastTab());
		myStackItem.setCurrTab(this.tabButtonSocial);
		stackBackPressed.push(myStackItem);
		lastContent = this.tabSocialContent;
		View view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		getLastTab().setSelected(false);
		lastTab = this.tabButtonSocial;
		view = getLastTab().findViewById(R.id.up_back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		getLastTab().setSelected(true);

	}

	/**
	 * Pulses the social label when friend requests, unread dialogs and clan invites add up to more
	 * than zero; for example, 0 + 2 + 0 turns it on. Fleet invites drive the battle label on their
	 * own.
	 */
	public void updateNotificationPresent() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClientData clientData = app.getClientData();
				if (clientData.getRequestCountFriends() + clientData.getRequestCountUnreadDialog()
						+ clientData.getRequestCountClanInvite() > 0) {
					updateSocialRequests(animScale);
				} else {
					updateSocialRequests(null);
				}
				if (clientData.getRequestCountFleetInvite() > 0) {
					updateFleetInvite(animScale);
				} else {
					updateFleetInvite(null);
				}
			}
		});
	}

	/**
	 * Uploads the file at path. The response body, decoded as a string, must exactly match an
	 * UploadImageType constant name, because valueOf throws on anything else. OK reloads the large
	 * avatar into the profile view; any other constant shows the upload-error toast.
	 */
	public void uploadFile(String path) {
		webClient.request(new WebRequest<>("/service/avatar", path, new WebListener<byte[]>() {

			@Override
			public void onResponse(byte[] response) {
				String r = new String(response);
				switch (UploadImageType.valueOf(r)) {
				case OK:
					app.getAvatar(userId, webClient, TabsMainActivity.this, tabProfileContent.getAvatar(),
							PiratesFightApp.IMG_PREFIX_B);
					break;
				default:
					runOnUiThread(new Runnable() {
						public void run() {
							app.showToast(TabsMainActivity.this, getResources().getString(R.string.ErrorUploadFile));
						}
					});
					break;
				}
			}

			@Override
			public void onError(final ErrorResponse errorResponse) {
				runOnUiThread(new Runnable() {
					public void run() {
						app.showToast(TabsMainActivity.this, errorResponse.getMessage());
						ClientUtils.onErrorAction(errorResponse, TabsMainActivity.this);
					}
				});
			}
		}));
	}

	public View getHeaderView() {
		return headerView;
	}

	public TextView getHeaderTitle() {
		return headerTitle;
	}
}
