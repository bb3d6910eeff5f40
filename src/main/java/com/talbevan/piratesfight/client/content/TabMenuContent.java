/*
 * Builds and drives the hangar tab: the horizontal strip of the player's ships, the summary of the
 * current ship, the ship info panel with four sub-tabs (base stats, upgrade tree, pirates, magic),
 * and the dialogs for buying, hanging and opening tree items. The upgrade tree is requested from
 * the server (or from a cache in MarketUtils), stored in the shared field tree, and rendered by
 * fillInnerTree as a table whose cells open showAmmunitionInfo when tapped. Tree cells and the
 * tree's scroll container cooperate through treeItemView and treeItemPressed so that a tap opens a
 * dialog while a drag or pinch only scrolls or zooms. News, last-location and tutorial dialogs are
 * posted through the inherited handler with a 1.5 second delay, and a static Timer with the
 * handler h drives the premium countdown. The constructor must finish initContent before the
 * lifecycle callbacks onResume, onPause and onRefresh run, because they rely on every view field
 * being looked up.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torlavan.ts.Voicechat;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.FirstLocationState;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.PlayLocation;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.AvailableTank;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.client.TankPricesResponse;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionRequest;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.progress.TreeItemStatus;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicToShip;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.voice.VoiceState;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.client.service.AndroidUIService;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.game.LocationInfo;
import com.talbevan.tank.common.net.bean.goods.Armor;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.notification.NotificationsClientRequest;
import com.talbevan.tank.common.net.bean.notification.NotificationsClientResponse;
import com.talbevan.tank.common.net.bean.progress.WebProgressRequest;
import com.talbevan.tank.common.net.bean.progress.WebProgressResponse;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Fields such as activity, app, resources, handler, webClient, inflater, display, title,
 * headerView and the tank info header views are inherited. The protected members (battle,
 * goToBattle, showAmmunitionInfo, initTankInfoBase, createGoodInfoDialog) are the points a
 * subclass can override or reuse.
 */
public class TabMenuContent extends TabBaseContent {

	/**
	 * Tree cell that received the last ACTION_DOWN; the tree's scroll listener forwards the
	 * matching ACTION_UP to it while treeItemPressed is still true.
	 */
	View				treeItemView;
	/**
	 * Set on ACTION_DOWN inside a tree cell and cleared on ACTION_UP, on a drag longer than 10
	 * pixels or when a second finger starts a pinch, so only a real tap reaches the cell.
	 */
	private boolean		treeItemPressed;
	/**
	 * Last pointer position of the drag gesture; each ACTION_MOVE scrolls by the difference from
	 * it and then overwrites it.
	 */
	private float		mx;
	private float		my;

	Runnable			delayedDialogRunnable;

	/**
	 * Upgrade tree of the current ship, set by progressActionRequest from cache or from the server
	 * and read by fillInnerTree, both item dialogs and showOpenTreeItemDialog; it stays null until
	 * the first tree request has succeeded.
	 */
	Tree				tree;

	/**
	 * Vertical and horizontal scroll views that a drag on the tree moves together, each along its
	 * own axis.
	 */
	private ScrollView		vScroll;
	private HorizontalScrollView hScroll;
	/**
	 * Holds the generated TableLayout and is the view that zoom scales; it is emptied before every
	 * rebuild.
	 */
	private LinearLayout	treeContent;
	/**
	 * Receives the tree's touch gestures and is shown or hidden as the tree page; a tag of
	 * Boolean.FALSE blocks dragging during the tutorial until unlockTreeScroll clears it.
	 */
	private LinearLayout	treeScroll;

	private NewbieOfferContent newbieOfferContent;
	private DynamicOfferContent dynamicOfferContent;
	private PremiumAccountContent premiumAccountContent;
	private ReferrerStatisticContent referrerStatisticContent;
	private ArmorContent armorContent;
	private SimpleEconomicsContent simpleEconomicsContent;
	private View		main;
	protected View		battle;
	private View		settings;
	private View		zoomOutIconView;
	private View		zoomOutIcon;
	private View		zoomIcon;
	private ImageView premiumAccIcon;
	private TextView	getPremium;
	private View		downMenu;
	private View		infoWrapper;
	private TextView	gold;
	private TextView	silver;
	private TextView	clientExp;
	private TextView 	titleShip;
	private TextView 	expQuantity;
	private ImageView 	shipLevel;

	protected TextView tankArmoringVal;
	protected TextView towerArmoring;
	protected TextView tankDamage;
	protected TextView tankSpeed;
	protected TextView tankRotationSpeed;
	protected TextView tankArmoringTitle;
	protected TextView towerArmoringTitle;

	private View		tankInfoBaseView;
	private View		shipInfoBase;
	private View		shipInfoModule;
	private View		shipInfoPirates;
	private View		shipInfoMagic;
	private View		shipInfoPiratesView;
	private View		shipInfoMagicView;
	private View		shipInfoSoldierConfigView;

	/**
	 * Three fixed slots of the magic page; initShipInfoMagic fills them in order from the ship's
	 * magic list and hides the slots it does not use.
	 */
	private View		magic1;
	private View		magic2;
	private View		magic3;
	private View		magicArrow1;
	private View		magicArrow2;
	private View		magicArrow3;
	private View		magicContent1;
	private View		magicContent2;
	private View		magicContent3;
	private ImageView	magicImg1;
	private ImageView	magicImg2;
	private ImageView	magicImg3;
	private TextView	magicTitle1;
	private TextView	magicTitle2;
	private TextView	magicTitle3;
	private TextView	magicQuantity1;
	private TextView	magicQuantity2;
	private TextView	magicQuantity3;

	/**
	 * News taken from the client data at start-up; showLastNews shows its first entry, stores
	 * every entry and then sets the field to null.
	 */
	private List<News>	newsList;
	private LinearLayout ships;
	View 	arrowRightShips;
	View 	arrowLeftShips;
	private HorizontalScrollView shipsScroller;
	/**
	 * Static, so one countdown timer is shared by every instance of this tab; updatePremium
	 * creates it and timerPremiumStop cancels it.
	 */
	private static Timer timerPremium;

	private int totalScroll;
	/**
	 * One sixth of the display width, so six ship cells fill the strip; for a 1200 pixel wide
	 * screen a cell is 200 pixels.
	 */
	protected int itemWidth;
	/**
	 * Horizontal offset that updateTankScroll applies to the ship strip; it keeps the selected
	 * ship near the middle once its index exceeds 5.
	 */
	private int scrollTo;
	public LinearLayout pricesList;

	/**
	 * Set from outside through the setter; the next onResume reopens the ship info page with the
	 * tree and then clears it.
	 */
	private boolean redirectToChangeMoneyFromMenu;

	/**
	 * Message codes for the inherited handler created in initContent; each is sent with a 1500 ms
	 * delay.
	 */
	private static final int SHOW_NEWS = 1;
	private static final int SHOW_LAST_LOCATION = 2;
	private static final int SHOW_TUTOR = 3;
	/**
	 * Set just before redirecting to another tab from a tree or magic dialog; onResume reopens the
	 * matching panel once and then clears the flag.
	 */
	private boolean redirectToInnerTreeFromMenu;
	private boolean redirectToMagicGoodsFromMenu;

	public View shipInfo;
	
	/**
	 * Seconds a fetched tree counts as fresh; progressActionRequest stores now + 300 * 1000 ms, so
	 * a cached tree is reused for five minutes.
	 */
	private static final int POLL_INTERVAL = 300;
	/**
	 * Cell of the ship strip shown as selected; selectDefaultShip moves the selection from it to
	 * the new cell.
	 */
	private View currentShipItem = null;
	private MarketUtils marketUtils = Services.getInstance().getMarketUtils();
	/**
	 * One day in milliseconds, 86,400,000, which still fits an int; PremiumTask shows a whole-day
	 * count above it and a running countdown below it.
	 */
	private static final int ONE_DAY = 24 * 60 * 60 * 1000;

	// ticks the premium countdown shown on the premium button
	final Handler h = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The countdown text starts as the plain "get premium" label and is replaced only when
			// time or battles remain.
			StringBuilder premiumText = new StringBuilder(resources.getString(R.string.getPremium));
			ClientData clientData = app.getClientData();
			long premiumDays = clientData.getPremiumDays();
			// getPremiumDays holds milliseconds, not days; each tick turns it into hours, minutes
			// and seconds and subtracts 1000 locally, so the display counts down without a server
			// call. Example: 3,725,000 ms gives 3725 s, 62 min, 1 h and the text "01:02:05".
			if (premiumDays > 0) {
				int seconds = (int) (premiumDays / 1000);
				int minutes = seconds / 60;
				int hours = minutes / 60;
				premiumText = new StringBuilder(String.format("%02d:%02d:%02d", hours % 60, minutes % 60, seconds % 60));
				clientData.setPremiumDays(clientData.getPremiumDays() - 1000);
			}
			// Remaining premium battles go on a second line under the timer, or become the whole
			// text when no time is left.
			if (clientData.getPremiumBattles() > 0) {
				if (premiumDays > 0) {
					premiumText.append("\n");
					premiumText.append(clientData.getPremiumBattles());
					premiumText.append(" ");
					premiumText.append(activity.getString(R.string.statistic_battle_count).toLowerCase());
				} else {
					premiumText = new StringBuilder();
					premiumText.append(clientData.getPremiumBattles());
					premiumText.append(" ");
					premiumText.append(activity.getString(R.string.statistic_battle_count).toLowerCase());
				}
			}
			getPremium.setText(premiumText);
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for this plain Handler.
			return false;
		}
	});

	/**
	 * NONE after the gesture ends, DRAG from the first finger down, SCALE once a second finger
	 * lands more than 5 pixels from the first.
	 */
	private enum Mode {NONE, DRAG, SCALE};

	/**
	 * All views and sub-contents are ready when the constructor returns, because initContent runs
	 * the whole set-up synchronously.
	 */
	public TabMenuContent(TabsMainActivity activity, View mainView) {
		super(activity, mainView);

		initContent();
	}

	private void initContent() {
		// The handler must exist before initLayout, which may post SHOW_NEWS; it dispatches the
		// three delayed dialogs on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case SHOW_NEWS:
					showLastNews();
					break;
				case SHOW_LAST_LOCATION:
					showLastLocation();
					break;
				case SHOW_TUTOR:
					showTutorDialog();
					break;
				}
			}
		};

		// The sub-contents are created before initLayout because initLayout reaches
		// addShipToSurface through addShips, and that calls checkArmorContent on armorContent.
		premiumAccountContent = new PremiumAccountContent(activity);
		newbieOfferContent = new NewbieOfferContent(activity);
		newbieOfferContent.checkNewbieOffer();
		dynamicOfferContent = new DynamicOfferContent(activity);
		dynamicOfferContent.checkOffer(true);
		referrerStatisticContent = new ReferrerStatisticContent(activity);
		armorContent = new ArmorContent(activity);
		simpleEconomicsContent = new SimpleEconomicsContent(activity);

		initLayout();
	}

	public void initLayout() {
		// Order matters: setMainView looks up the ship strip and summary views that addShips and
		// initShipParams write to, and setShipInfo must create the tab buttons before their
		// listeners can reference each other.
		setMainView();
		addShips();
		setShipInfo();
		setTreeDevelopView();
		setShipInfoMagic();

		ClientData clientData = app.getClientData();

		// The one-time news conversion is guarded by the checkConvertNews preference, which is
		// saved as true straight after the first run.
		if(!sharedPreference.getBoolean("checkConvertNews", false)) {
			Services.getInstance().getNewsService().convertNews();
			SharedPreference.savePreferences("checkConvertNews", true);
		}
		// News is shown only when the client data holds at least one entry, and then 1.5 seconds
		// after layout so the tab is visible first.
		if (clientData.getNewsList() != null && !clientData.getNewsList().isEmpty()){
			newsList = clientData.getNewsList();
			handler.sendEmptyMessageDelayed(SHOW_NEWS, 1500);
		}
	}

	/**
	 * Fills the ship summary of the main menu from the current ship and its goods; any
	 * NullPointerException from missing goods is logged and leaves the fields written so far.
	 */
	public void initShipParams() {
		try {
			Tank currentTank = app.getClientData().getCurrentTank();

			titleShip.setText(currentTank.getShipName());

			// Levels 1 to 10 map to their own badge; any other level leaves the previous badge
			// image in place.
			switch (currentTank.getLevel()) {
				case 1:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_1));
					break;
				case 2:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_2));
					break;
				case 3:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_3));
					break;
				case 4:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_4));
					break;
				case 5:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_5));
					break;
				case 6:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_6));
					break;
				case 7:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_7));
					break;
				case 8:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_8));
					break;
				case 9:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_9));
					break;
				case 10:
					shipLevel.setImageDrawable(SoftResources.get(R.drawable.lvl_10));
					break;
			}

			expQuantity.setText(String.valueOf(currentTank.getShipExperience()));

			Goods towerGoods = currentTank.getTowerGoods();
			TrackGoods trackGoods = currentTank.getTrackGoods();
			CannonGoods mainCannonGoods = currentTank.getCannonBowGoods();
			TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(currentTank.getIdGoods());
			// When the ship's goods carry an attachment, the second armor row switches to the
			// attachment's tower armor and both row titles change; otherwise it shows the ship's
			// own tower armor.
			if (tankGoods.getAttachmentID() != null) {
				TankGoods attachmentGoods = Services.getInstance().getMarketUtils().getAttachmentGoods(tankGoods.getAttachmentID());
				tankArmoringTitle.setText(R.string.truck_armoring);
				towerArmoringTitle.setText(R.string.attachment_armoring);
				Goods attachmentTowerGoods = Services.getInstance().getMarketUtils().getTowerGoods(attachmentGoods.getTowerGoodsID());
				towerArmoring.setText(String.valueOf(attachmentTowerGoods.getmArmoring()));
			}else{
				tankArmoringTitle.setText(R.string.tank_armoring);
				towerArmoringTitle.setText(R.string.tower_armoring);				
				towerArmoring.setText(String.valueOf(towerGoods.getmArmoring()));
			}
			
			// Hull armor, main cannon damage and the track speeds are read from the ship itself in
			// both cases; the speeds are truncated to whole numbers.
			tankArmoringVal.setText(String.valueOf(tankGoods.getmArmoring()));

			tankDamage.setText(String.valueOf(mainCannonGoods.getDamage()));

			tankSpeed.setText(String.valueOf((int) trackGoods.getMaxForwardSpeed()));

			tankRotationSpeed.setText(String.valueOf((int) trackGoods.getTurningSpeed()));

		} catch (NullPointerException e){
			Logger.error("QUOKKA NPE initShipParams()", e);
		}
	}

	/**
	 * Only looks the magic slot views up; initShipInfoMagic fills them each time the magic tab
	 * opens.
	 */
	private void setShipInfoMagic() {
		magic1 = findViewById(R.id.magic1);
		magic2 = findViewById(R.id.magic2);
		magic3 = findViewById(R.id.magic3);

		magicArrow1 = findViewById(R.id.magic_arrow_1);
		magicArrow2 = findViewById(R.id.magic_arrow_2);
		magicArrow3 = findViewById(R.id.magic_arrow_3);

		magicContent1 = findViewById(R.id.magicContent1);
		magicContent2 = findViewById(R.id.magicContent2);
		magicContent3 = findViewById(R.id.magicContent3);

		magicImg1 = (ImageView) findViewById(R.id.magic_img_1);
		magicTitle1 = (TextView) findViewById(R.id.magic_title_1);
		magicQuantity1 = (TextView) findViewById(R.id.magic_quantity_1);
		magicImg2 = (ImageView) findViewById(R.id.magic_img_2);
		magicTitle2 = (TextView) findViewById(R.id.magic_title_2);
		magicQuantity2 = (TextView) findViewById(R.id.magic_quantity_2);
		magicImg3 = (ImageView) findViewById(R.id.magic_img_3);
		magicTitle3 = (TextView) findViewById(R.id.magic_title_3);
		magicQuantity3 = (TextView) findViewById(R.id.magic_quantity_3);
	}

	/**
	 * Wires the four sub-tab buttons of the ship info page. Each click marks its own button
	 * selected, clears the other three and toggles the matching panel, so exactly one tab looks
	 * active after any click.
	 */
	private void setShipInfo() {
		tankInfoBaseView = findViewById(R.id.tank_info_base_view);
		shipInfoPiratesView = findViewById(R.id.ship_info_pirates_view);
		shipInfoMagicView = findViewById(R.id.ship_info_magic_view);
		shipInfoSoldierConfigView = findViewById(R.id.ship_info_soldier_config_view);

		shipInfoBase = findViewById(R.id.ship_info_base);
		shipInfoBase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// hideTree also puts the ship model back on the surface, which the base stats page
				// shows beside its numbers.
				hideTree();
				initTankInfoBase();
				ClientData clientData = app.getClientData();
				Ship currentTank = clientData.getCurrentTank();
				title.setText(currentTank.getShipName());
				tankInfoTankLevel.setVisibility(View.VISIBLE);
				tankInfoTankImg.setVisibility(View.VISIBLE);
				tankMarketTransactionButton.setVisibility(View.GONE);
				testDrive.setVisibility(View.GONE);
				testDriveBuyEquipments.setVisibility(View.GONE);
				tankInfoBaseView.setVisibility(View.VISIBLE);
				shipInfoBase.setSelected(true);
				shipInfoModule.setSelected(false);
				shipInfoPirates.setSelected(false);
				shipInfoMagic.setSelected(false);
				shipInfoPiratesView.setVisibility(View.GONE);
				shipInfoMagicView.setVisibility(View.GONE);
				shipInfoSoldierConfigView.setVisibility(View.GONE);
				hideTankArrows();
				TankFlurryAgent.logEvent("main_info_view_inttree", "tank_name",
						Services.getInstance().getMarketUtils().findGoods(clientData.getCurrentTank().getIdGoods(), GoodsType.SHIPS).getStatisticTitle(),
						"player_level", clientData.getLevel());
			}
		});

		shipInfoModule = findViewById(R.id.ship_info_module);
		// The module tab starts selected, matching goToShipInfo, which opens the ship info page
		// through this button.
		shipInfoModule.setSelected(true);
		shipInfoModule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				treeContent.setVisibility(View.VISIBLE);
				Ship currentTank = app.getClientData().getCurrentTank();
				// Loads the tree from cache or server; fillInnerTree then rebuilds the table and
				// showTree makes it visible.
				progressActionRequest(ProgressAction.GET_TREE, currentTank.getIdGoods());
				title.setText(currentTank.getShipName());
				tankInfoTankLevel.setText(resources.getString(R.string.tank_level_info, currentTank.getLevel()));
				tankInfoTankLevel.setVisibility(View.VISIBLE);
				Goods shipGoods = (ShipGoods) Services.getInstance().getMarketUtils().findGoods(currentTank.getIdGoods(), GoodsType.SHIPS);
				// Ship pictures are loaded by file name from the external resource directory.
				setImageDrawable(tankInfoTankImg, SoftResources.get(externalDir + "/" + shipGoods.getPictureId()));
				tankInfoTankImg.setVisibility(View.VISIBLE);
				initTankMarketTransactionButton();
				shipInfoModule.setSelected(true);
				shipInfoPirates.setSelected(false);
				shipInfoMagic.setSelected(false);
				shipInfoBase.setSelected(false);
				tankInfoBaseView.setVisibility(View.GONE);
				shipInfoPiratesView.setVisibility(View.GONE);
				shipInfoMagicView.setVisibility(View.GONE);
				shipInfoSoldierConfigView.setVisibility(View.GONE);
				hideTankArrows();
			}
		});

		shipInfoPirates = findViewById(R.id.ship_info_pirates);
		shipInfoPirates.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pirates tab hides the tree and the header ship data and hands the panel over
				// to the inherited ammoContent.
				hideTree();
				title.setText(resources.getString(R.string.ammo));
				hideHeaderTankInfo();
				shipInfoPiratesView.setVisibility(View.VISIBLE);
				shipInfoPirates.setSelected(true);
				shipInfoMagic.setSelected(false);
				shipInfoModule.setSelected(false);
				shipInfoBase.setSelected(false);
				tankInfoBaseView.setVisibility(View.GONE);
				shipInfoMagicView.setVisibility(View.GONE);
				ammoContent.show();
				ClientData clientData = PiratesFightApp.getInstance().getClientData();
				TankFlurryAgent.logEvent("ammunition_view_inttree", "tank_name",
						Services.getInstance().getMarketUtils().findGoods(clientData.getCurrentTank().getIdGoods(), GoodsType.SHIPS).getStatisticTitle(),
						"player_level", clientData.getLevel());
			}
		});

		shipInfoMagic = findViewById(R.id.ship_info_magic);
		shipInfoMagic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTree();
				// The magic slots are rebuilt each time the tab opens, so changed limits or counts
				// are picked up.
				initShipInfoMagic();
				title.setText(resources.getString(R.string.shop_magic));
				hideHeaderTankInfo();
				shipInfoMagicView.setVisibility(View.VISIBLE);
				shipInfoMagic.setSelected(true);
				shipInfoPirates.setSelected(false);
				shipInfoModule.setSelected(false);
				shipInfoBase.setSelected(false);
				shipInfoPiratesView.setVisibility(View.GONE);
				tankInfoBaseView.setVisibility(View.GONE);
				hideTankArrows();
				ClientData clientData = PiratesFightApp.getInstance().getClientData();
				TankFlurryAgent.logEvent("repair_kit_view_inttree", "tank_name",
						Services.getInstance().getMarketUtils().findGoods(clientData.getCurrentTank().getIdGoods(), GoodsType.SHIPS).getStatisticTitle(),
						"player_level", clientData.getLevel());
			}
		});
	}

	private void setTreeDevelopView() {
		vScroll = (ScrollView) findViewById(R.id.vScroll);
		hScroll = (HorizontalScrollView) findViewById(R.id.hScroll);
		treeContent = (LinearLayout) findViewById(R.id.tree);
		treeScroll = (LinearLayout) findViewById(R.id.treeView);
		// During the second tutorial the tree starts locked against dragging; showTree locks it
		// again and unlockTreeScroll releases it.
		if (isTutorMenu2Mode()) {
			treeScroll.setTag(Boolean.FALSE);
		}

		// drag scrolls the tree, two-finger pinch zooms it
		treeScroll.setOnTouchListener(new OnTouchListener() {
			// Gesture state kept per listener: scale starts at 0.5 and moves in steps of 0.05, and
			// a step is taken only while the result stays strictly between 0.3 and 1.0, so from
			// 0.5 the reachable range is roughly 0.35 to 0.95.
			Mode mode;
			float oldDist;
			float pointFx;
			float pointFy;
			float scale = 0.5f;
			float step = 0.05f;
			float minScale = 0.3f;
			float maxScale = 1.0f;

			// Distance between the first two pointers, or 0 with one pointer. Example: pointers 30
			// pixels apart horizontally and 40 vertically give 50.
			private float spacing(MotionEvent event) {
				if (event.getPointerCount() >= 2) {
					float dx = event.getX(0) - event.getX(1);
					float dy = event.getY(0) - event.getY(1);
					return (float) Math.sqrt(dy * dy + dx * dx);
				}
				return 0f;
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A locked tree ignores moves but still tracks DOWN and UP, so taps on cells keep
				// working during the tutorial.
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Boolean.FALSE.equals(treeScroll.getTag())) {
					return false;
				}
				// The listener returns true for every event it handles, so this view keeps
				// receiving the rest of the gesture after ACTION_DOWN.
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mx = event.getX();
					my = event.getY();
					mode = Mode.DRAG;
					break;
				case MotionEvent.ACTION_UP:
					mode = Mode.NONE;
					if (treeItemPressed) {
						// The UP is forwarded to the pressed cell so its own listener sees it and
						// opens the item dialog; a drag or pinch has already cleared
						// treeItemPressed, so only a tap gets through.
						treeItemView.dispatchTouchEvent(event);
						treeItemPressed = false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					switch (mode) {
					case DRAG: {
						float x = event.getX();
						float y = event.getY();
						// The delta is old minus new, so moving the finger left scrolls the
						// content right. Example: mx 100 and x 80 scroll by 20 pixels; each scroll
						// view moves only along its own axis.
						vScroll.scrollBy((int) (mx - x), (int) (my - y));
						hScroll.scrollBy((int) (mx - x), (int) (my - y));
						// A move of more than 10 pixels on either axis turns the touch into a drag
						// and cancels the pending tap.
						if (Math.abs(mx - x) > 10f || Math.abs(my - y) > 10f) {
							treeItemPressed = false;
						}
						mx = x;
						my = y;
						break;
					}
					case SCALE: {
						float newDist = spacing(event);
						// A zoom step is taken only after the finger spacing changed by more than
						// 80 pixels since the last step. Example: oldDist 300 and newDist 390 zoom
						// in by 0.05 and make 390 the new reference.
						if (Math.abs(oldDist - newDist) > 80f) {
							if (oldDist > newDist && scale - step > minScale) {
								scale = scale - step;
								zoom(treeContent, scale, scale, new PointF(pointFx, pointFy));
							} else if (oldDist < newDist && scale + step < maxScale) {
								scale = scale + step;
								zoom(treeContent, scale, scale, new PointF(pointFx, pointFy));
							}
							oldDist = newDist;
						}
						break;
					}
					default:
						break;
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Spacing of 5 pixels or less keeps the previous mode, so a second finger
					// landing almost on the first does not start a pinch.
					oldDist = spacing(event);
					if (oldDist > 5f) {
						mode = Mode.SCALE;
						treeItemPressed = false;
						// The pivot is the absolute gap between the two fingers on each axis, and
						// every zoom step during this pinch uses it.
						pointFx = Math.abs(event.getX(1) - event.getX(0));
						pointFy = Math.abs(event.getY(1) - event.getY(0));
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mode = Mode.NONE;
					break;
				}
				return true;
			}
		});

		// Before the new-ship tutorial is finished the tree starts at 0.4, afterwards at 0.5, both
		// scaled around the top-left corner.
		if (!sharedPreference.getBoolean("tutorialNewTankPurchase", false)) {
			zoom(treeContent, 0.4f, 0.4f, new PointF(0f, 0f));
		} else {
			zoom(treeContent, 0.5f, 0.5f, new PointF(0f, 0f));
		}
	}

	/**
	 * Rebuilds the whole tree table from the field tree. Cells are freshly inflated each time, so
	 * text colours and visibilities start from the layout defaults and each state below only needs
	 * to change what differs.
	 */
	private void fillInnerTree() {
		treeContent.removeAllViewsInLayout();
		final ClientData clientData = app.getClientData();
		ShipGoods currentShipGoods = Services.getInstance().getMarketUtils().findShipGoodsById(tree.getShipID());

		TableLayout tableLayout = new TableLayout(activity);
		tableLayout.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// every item cell is followed by an arrow cell
		int columnCount = tree.getCountColumn() * 2 + 1;
		// Grid positions are doubled so items sit at even indices and arrows at odd ones. Example:
		// 3 columns and 2 rows give columnCount 7 and rowCount 5; item rows at 0, 2 and 4 each
		// hold cells at columns 0, 2, 4 and 6, each followed by an arrow, so every row has 8
		// views.
		int rowCount = tree.getCountRow() * 2 + 1;
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex += 2) {
			TableRow row = new TableRow(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			for (int columnIndex = 0; columnIndex <= columnCount; columnIndex += 2) {
				final View itemView = inflater.inflate(R.layout.tree_inner_item, null);
				// Positions without a tree item still get an invisible cell, which keeps later
				// cells aligned in their columns.
				final TreeItem treeItem = findItem(tree, rowIndex, columnIndex);
				if (treeItem == null) {
					itemView.setVisibility(View.INVISIBLE);
				} else {
					// The view id is the tree item id, so the cell can be found by item later.
					itemView.setId((int) treeItem.getId());
					final Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem.getGoodID(), treeItem.getGoodsType());
					// When the goods are unknown the error is logged and continue skips adding
					// both this cell and its arrow to the row.
					if (goods == null) {
						itemView.setVisibility(View.INVISIBLE);
						Logger.error("treeItem.getGoodID()=" + treeItem.getGoodID() + ",treeItem.getGoodsType()=" + treeItem.getGoodsType(), new NullPointerException());
						continue;
					}
					TextView goodTitle = (TextView) itemView.findViewById(R.id.good_title);
					TextView cannonType = (TextView) itemView.findViewById(R.id.cannon_type);
					TextView cannonCount = (TextView) itemView.findViewById(R.id.cannon_count);
					View coinsOrExp = itemView.findViewById(R.id.coins_or_exp);
					ImageView treeExp = (ImageView) itemView.findViewById(R.id.tree_exp);
					TextView priceCoinsOrExp = (TextView) itemView.findViewById(R.id.price_coins_or_exp);
					View pearlsView = itemView.findViewById(R.id.pearlsView);
					ImageView pearlsPriceImg = (ImageView) itemView.findViewById(R.id.pearls_price_good_tree_el);
					TextView pearlsPrice = (TextView) itemView.findViewById(R.id.pearlsPrice);
					ImageView currentGoodImg = (ImageView) itemView.findViewById(R.id.tree_current_good);
					TextView armorCount = (TextView) itemView.findViewById(R.id.armor_count);
					View goodImg = itemView.findViewById(R.id.good_img);

					// A tap is split across two listeners: DOWN here marks the cell as pressed,
					// and the UP forwarded by the tree's scroll listener disables the cell, logs
					// the view event and opens the item dialog, which re-enables the cell when it
					// closes.
					itemView.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int action = event.getAction();
							if (action == MotionEvent.ACTION_DOWN) {
								treeItemView = itemView;
								treeItemPressed = true;
							} else if (action == MotionEvent.ACTION_UP) {
								itemView.setEnabled(false);
								if (goods.getTankID() > 0) {
									Goods tankGoods = goods.getTankID() > 0
											? Services.getInstance().getMarketUtils().findGoods(goods.getTankID(), GoodsType.SHIPS)
											: null;
									if (tankGoods == null) {
										tankGoods = goods;
									}
									if (tankGoods != null) {
										// Items priced only in pearls are logged under a separate
										// event name from items with a coin price.
										if (goods.getEuroCost() > 0 && goods.getCoinCost() == 0) {
											TankFlurryAgent.logEvent("gold_goods_inttree_view", "goods_title", goods.getStatisticTitle(),
													"tank_name", tankGoods.getStatisticTitle(), "gold_amount", clientData.getPearls());
										} else {
											TankFlurryAgent.logEvent("silver_goods_inttree_view", "goods_title", goods.getStatisticTitle(),
													"tank_name", tankGoods.getStatisticTitle(), "gold_amount", clientData.getPearls());
										}
									}
								}
								showAmmunitionInfo(treeItem.getStatus(), treeItem, goods, itemView);
							}
							return false;
						}
					});

					// A cell shows one of three looks: fitted on the ship of this tree, purchased
					// but not fitted, or priced by its tree status.
					if (Services.getInstance().getMarketUtils().isItemHangInSelectedShip(goods, currentShipGoods)) {
						itemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
						coinsOrExp.setBackgroundDrawable(null);
						currentGoodImg.setImageDrawable(SoftResources.get(R.drawable.tree_current_good));
						currentGoodImg.setVisibility(View.VISIBLE);
						goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId()));
						// The picture's minimum size follows the cell background, so the image
						// covers the whole cell.
						goodImg.setMinimumWidth(itemView.getBackground().getIntrinsicWidth());
						goodImg.setMinimumHeight(itemView.getBackground().getIntrinsicHeight());
						switch (goods.getGoodsType()) {
						case CANNONS:
							setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
							break;
						// Armor shows its stock: infinity for the ship's default armor, otherwise
						// "X" plus the owned count, and with a count of zero the picture switches
						// to its _disabled variant, so "a.png" becomes "a_disabled.png".
						case ARMORS: {
							Armor armor = app.getClientData().getArmorById(goods.getId());
							boolean defaultArmorGoods = Services.getInstance().getMarketUtils().isDefaultArmorGoods((ArmorGoods) goods);
							armorCount.setVisibility(View.VISIBLE);
							if (defaultArmorGoods) {
								armorCount.setText(Html.fromHtml("&infin;"));
								// This break leaves the switch, so the default armor skips the
								// count handling below.
								break;
							}
							int count;
							if (armor != null) {
								count = armor.getCount();
								armorCount.setText(new StringBuilder("X").append(String.valueOf(armor.getCount())));
							} else {
								armorCount.setText(new StringBuilder("X0"));
								count = 0;
							}
							if (count <= 0) {
								goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId().replace(".png", "_disabled.png")));
							}
							break;
						}
						default:
							break;
						}
						coinsOrExp.setVisibility(View.GONE);
					} else if (Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId())) {
						coinsOrExp.setBackgroundDrawable(null);
						itemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
						goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId()));
						goodImg.setMinimumWidth(itemView.getBackground().getIntrinsicWidth());
						goodImg.setMinimumHeight(itemView.getBackground().getIntrinsicHeight());
						switch (goods.getGoodsType()) {
						case CANNONS:
							setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
							break;
						case ARMORS: {
							Armor armor = app.getClientData().getArmorById(goods.getId());
							boolean defaultArmorGoods = Services.getInstance().getMarketUtils().isDefaultArmorGoods((ArmorGoods) goods);
							armorCount.setVisibility(View.VISIBLE);
							if (defaultArmorGoods) {
								armorCount.setText(Html.fromHtml("&infin;"));
								break;
							}
							int count;
							if (armor != null) {
								count = armor.getCount();
								armorCount.setText(new StringBuilder("X").append(String.valueOf(armor.getCount())));
							} else {
								armorCount.setText(new StringBuilder("X0"));
								count = 0;
							}
							if (count <= 0) {
								goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId().replace(".png", "_disabled.png")));
							}
							break;
						}
						// A purchased ship shows the current-ship mark when isSet reports it,
						// otherwise the bought mark.
						case SHIPS:
							if (Services.getInstance().getMarketUtils().isSet(goods)) {
								currentGoodImg.setImageDrawable(SoftResources.get(R.drawable.tree_current_good));
								currentGoodImg.setVisibility(View.VISIBLE);
								break;
							}
							currentGoodImg.setImageDrawable(SoftResources.get(R.drawable.tree_bought_good));
							currentGoodImg.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
						coinsOrExp.setVisibility(View.GONE);
					} else {
						switch (treeItem.getStatus()) {
						// OPEN items show their coin and pearl prices, each painted red when the
						// player has less than the price.
						case OPEN:
							itemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_bought));
							if (goods.getCoinCost() == 0) {
								coinsOrExp.setVisibility(View.GONE);
							} else {
								coinsOrExp.setVisibility(View.VISIBLE);
								treeExp.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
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
							goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId()));
							goodImg.setMinimumWidth(itemView.getBackground().getIntrinsicWidth());
							goodImg.setMinimumHeight(itemView.getBackground().getIntrinsicHeight());
							if (goods.getGoodsType() == GoodsType.CANNONS) {
								setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
							}
							break;
						// AVAILABLE_FOR_OPEN items show the experience needed to open them plus
						// one money price: coins when set, otherwise pearls.
						case AVAILABLE_FOR_OPEN: {
							pearlsView.setVisibility(View.GONE);
							itemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_av_open));
							coinsOrExp.setVisibility(View.VISIBLE);
							treeExp.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
							priceCoinsOrExp.setText(String.valueOf(treeItem.getExperiencePrice()));
							if (goods.getCoinCost() > 0) {
								pearlsView.setVisibility(View.VISIBLE);
								pearlsPriceImg.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
								if (goods.getCoinCost() > clientData.getCoins()) {
									pearlsPrice.setTextColor(Color.RED);
								} else {
									pearlsPrice.setTextColor(Color.GRAY);
								}
								pearlsPrice.setText(String.valueOf(goods.getCoinCost()));
							} else if (goods.getEuroCost() > 0) {
								pearlsView.setVisibility(View.VISIBLE);
								pearlsPriceImg.setImageDrawable(SoftResources.get(R.drawable.tree_money2));
								if (goods.getEuroCost() > clientData.getPearls()) {
									pearlsPrice.setTextColor(Color.RED);
								} else {
									pearlsPrice.setTextColor(Color.GRAY);
								}
								pearlsPrice.setText(String.valueOf(goods.getEuroCost()));
							}
							// The experience price turns red when the ship's experience plus free
							// experience falls short, or when no ship is found for the item.
							// Example: ship 300 and free 150 against a price of 500 gives 450, so
							// red.
							Ship ship = findShipItem(tree, treeItem);
							if (ship != null) {
								int shipExperience = ship.getShipExperience();
								if (clientData.getFreeExperience() + shipExperience < treeItem.getExperiencePrice()) {
									priceCoinsOrExp.setTextColor(Color.RED);
								}
							} else {
								priceCoinsOrExp.setTextColor(Color.RED);
							}
							goodImg.setBackgroundDrawable(SoftResources.get(externalDir + "/" + goods.getPictureId()));
							goodImg.setMinimumWidth(itemView.getBackground().getIntrinsicWidth());
							goodImg.setMinimumHeight(itemView.getBackground().getIntrinsicHeight());
							if (goods.getGoodsType() == GoodsType.CANNONS) {
								setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
							}
							break;
						}
						// CLOSE items show their prices in grey and a greyed picture.
						case CLOSE: {
							coinsOrExp.setVisibility(View.VISIBLE);
							treeExp.setImageDrawable(SoftResources.get(R.drawable.exp_silver_icon));
							itemView.setBackgroundDrawable(SoftResources.get(R.drawable.tree_back_close));
							priceCoinsOrExp.setText(String.valueOf(treeItem.getExperiencePrice()));
							priceCoinsOrExp.setTextColor(Color.GRAY);
							if (goods.getCoinCost() > 0) {
								pearlsView.setVisibility(View.VISIBLE);
								pearlsPriceImg.setImageDrawable(SoftResources.get(R.drawable.tree_money1));
								if (goods.getCoinCost() > clientData.getCoins()) {
									pearlsPrice.setTextColor(Color.RED);
								} else {
									pearlsPrice.setTextColor(Color.GRAY);
								}
								pearlsPrice.setText(String.valueOf(goods.getCoinCost()));
							} else if (goods.getEuroCost() > 0) {
								pearlsView.setVisibility(View.VISIBLE);
								pearlsPriceImg.setImageDrawable(SoftResources.get(R.drawable.tree_money2));
								if (goods.getEuroCost() > clientData.getPearls()) {
									pearlsPrice.setTextColor(Color.RED);
								} else {
									pearlsPrice.setTextColor(Color.GRAY);
								}
								pearlsPrice.setText(String.valueOf(goods.getEuroCost()));
							}
							// The _grey picture is preferred and the _disabled one is used when no
							// _grey file is loaded.
							Drawable greyImage = SoftResources.get(externalDir + "/" + goods.getPictureId().replace(".png", "_grey.png"));
							if (greyImage == null) {
								greyImage = SoftResources.get(externalDir + "/" + goods.getPictureId().replace(".png", "_disabled.png"));
							}
							goodImg.setBackground(greyImage);
							goodImg.setMinimumWidth(itemView.getBackground().getIntrinsicWidth());
							goodImg.setMinimumHeight(itemView.getBackground().getIntrinsicHeight());
							goodTitle.setTextColor(Color.GRAY);
							if (goods.getGoodsType() == GoodsType.CANNONS) {
								setCannonTypeAndCount((CannonGoods) goods, cannonType, cannonCount);
								cannonCount.setTextColor(Color.GRAY);
								cannonType.setTextColor(Color.GRAY);
							}
							break;
						}
						default:
							break;
						}
					}

					goodTitle.setText(goods.getTitle());
					// Until the new-ship tutorial is done, cells of the tutorial's listed items
					// are registered by goods id so showTree can point the tutorial at one of
					// them.
					if (!sharedPreference.getBoolean("tutorialNewTankPurchase", false)
							&& (AndroidUIService.TREE_ITEMS_CCCR.contains(treeItem.getGoodID())
							|| AndroidUIService.TREE_ITEMS_GERMANY.contains(treeItem.getGoodID()))) {
						AndroidUIService.tutorTreeItems.put(treeItem.getGoodID(), itemView);
					}
					// Items priced only in pearls get the premium background and a gold title on
					// top of whatever their status set.
					if (goods.getCoinCost() <= 0 && goods.getEuroCost() > 0) {
						itemView.setBackground(SoftResources.get(R.drawable.tree_back_premium));
						goodTitle.setTextColor(Color.rgb(255, 200, 2));
					}
					if (goods.getCoinCost() <= 0 && goods.getEuroCost() > 0) {
						itemView.setBackground(SoftResources.get(R.drawable.tree_back_premium));
						goodTitle.setTextColor(Color.rgb(255, 200, 2));
					}
					String pictureId = goods.getPictureId();
					// Pictures named with shop_new_tank mark ships that are not on sale yet; their
					// prices and title are hidden and the tap listener is replaced by a toast, so
					// treeItemPressed is never set for them.
					if (pictureId != null && pictureId.indexOf("shop_new_tank") != -1) {
						goodTitle.setVisibility(View.INVISIBLE);
						coinsOrExp.setVisibility(View.INVISIBLE);
						pearlsView.setVisibility(View.INVISIBLE);
						itemView.setOnTouchListener(new OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								app.showToast(activity, getResources().getString(R.string.tank_coming_soon));
								return false;
							}
						});
					}
				}
				row.addView(itemView);
				// The horizontal arrow after each cell is drawn for the odd column to its right.
				View arrowView = inflater.inflate(R.layout.tree_item_arrow_left_right, null);
				drawArrowLeftRight(tree, arrowView, rowIndex, columnIndex + 1);
				row.addView(arrowView);
			}
			tableLayout.addView(row);
			// Between two item rows an arrow row is added, one arrow view per column index from 0
			// to columnCount.
			int arrowRowIndex = rowIndex + 1;
			if (arrowRowIndex < rowCount) {
				TableRow arrowRow = new TableRow(activity);
				arrowRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				for (int columnIndex = 0; columnIndex <= columnCount; columnIndex++) {
					View arrowView = inflater.inflate(R.layout.tree_item_arrow, null);
					drawArrow(tree, arrowView, arrowRowIndex, columnIndex);
					arrowRow.addView(arrowView);
				}
				tableLayout.addView(arrowRow);
			}
		}
		treeContent.addView(tableLayout);
		// The last argument is 10 only when the tree has a single item row, which gives rowCount
		// 3.
		addRowSeparator2(tableLayout, vScroll, columnCount, rowCount == 3 ? 10 : 0);
		showTree();
	}

	/**
	 * Начальное состояние вкладки
	 */
	private void initialState() {
		// Returns the tab to the plain hangar: every info panel, the price list and the tree are
		// hidden, the surface's options and fuel panels are closed, and the header ship data is
		// cleared.
		showMainMenuView();
		headerView.setVisibility(View.GONE);
		pricesList.setVisibility(View.GONE);
		activity.getSurfaceContent().hideOptionsContainer(false);
		activity.getSurfaceContent().hideFuelMarket(false);
		infoWrapper.setVisibility(View.GONE);
		shipInfo.setVisibility(View.GONE);
		hideTree();
		tankInfoBaseView.setVisibility(View.GONE);
		shipInfoMagicView.setVisibility(View.GONE);
		shipInfoPiratesView.setVisibility(View.GONE);
		shipInfoSoldierConfigView.setVisibility(View.GONE);

		tankInfoTankLevel.setText(null);
		tankInfoTankImg.setBackgroundDrawable(null);

		downMenu.setVisibility(View.VISIBLE);

		// The first hangar tutorial runs until tutorialAngar is saved; after that the shop step
		// runs until tutorialAngarShop is saved.
		if (!sharedPreference.getBoolean("tutorialAngar", false)) {
			Services.getInstance().getAndroidUIService().showTutorMenuP1Angar(activity);
		}else{
			if (!sharedPreference.getBoolean("tutorialAngarShop", false)){
				Services.getInstance().getAndroidUIService().showTutorMenuP3Angar(activity);
			}
		}
	}

	/**
	 * Looks up the main menu views and wires their buttons; it must run before addShips and
	 * initShipParams, which write into these views.
	 */
	private void setMainView() {
		ClientData clientData = app.getClientData();
		
		main = findViewById(R.id.main);
		shipInfo = findViewById(R.id.ship_info);
		infoWrapper = findViewById(R.id.infoWrapper);
		int width = display.getWidth();
		int height = display.getHeight();

		itemWidth = width / 6;

		battle = findViewById(R.id.battle);
		premiumAccIcon = (ImageView) findViewById(R.id.premium_acc);

		premiumAccIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPremiumAccWindow();
			}
		});

		// The battle button is 1.1 ship cells wide and a 5.7th of the screen high. Example:
		// 1200x720 gives 220 by 126 pixels.
		LayoutParams params = new LayoutParams(((int) (itemWidth * 1.1f)), (int) (height / 5.7f));
		battle.setLayoutParams(params);
		battle.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				final long currentShipGoodsID = app.getClientData().getCurrentTank().getIdGoods();
				// For a promo ship the promo and test ship data is refreshed first, and the battle
				// starts only when no buy dialog for the promo ship is shown.
				if(!isPromoTank(currentShipGoodsID)) {
					goToBattle();
				} else {
					activity.showWait(true);
					activity.updateClientData(ClientDataUpdateType.PROMO_TEST_TANKS, new TabsMainActivity.ResponseClientDataNotifier() {
						@Override
						public void notifyResponse() {
							// The update callback may arrive off the UI thread, so the dialog and
							// battle start are posted back to it.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									activity.showWait(false);
									if(!attemptShowBuyPromoTankDialogBeforeBattle(true)) {
										goToBattle();
									}
								}
							});
						}
					});
				}
			}
		});
		if (!sharedPreference.getBoolean("tutorialAngar", false)) {
			Services.getInstance().getAndroidUIService().showTutorMenuP1Angar(activity);
		}else{
			if (!sharedPreference.getBoolean("tutorialAngarShop", false)) {
				Services.getInstance().getAndroidUIService().showTutorMenuP3Angar(activity);
			}
		}

		gold = (TextView) findViewById(R.id.gold);
		silver = (TextView) findViewById(R.id.silver);
		clientExp = (TextView) findViewById(R.id.client_exp);

		gold.setText(String.valueOf(clientData.getPearls()));
		silver.setText(String.valueOf(clientData.getCoins()));
		clientExp.setText(String.valueOf(clientData.getFreeExperience()));

		titleShip = (TextView) findViewById(R.id.titleShip);
		expQuantity = (TextView) findViewById(R.id.expQuantity);
		shipLevel = (ImageView) findViewById(R.id.shipLevel);

		tankArmoringVal = (TextView) findViewById(R.id.tank_armoring);
		towerArmoring = (TextView) findViewById(R.id.tower_armoring);
		tankDamage = (TextView) findViewById(R.id.tank_damage);
		tankSpeed = (TextView) findViewById(R.id.tank_speed);
		tankRotationSpeed = (TextView) findViewById(R.id.tank_rotation_speed);

		tankArmoringTitle = (TextView) findViewById(R.id.tank_armoring_title);
		towerArmoringTitle = (TextView) findViewById(R.id.tower_armoring_title);

		ships = (LinearLayout) findViewById(R.id.ships);
		arrowRightShips = findViewById(R.id.arrowRightShips);
		arrowRightShips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		arrowLeftShips = findViewById(R.id.arrowRightShips);
		arrowLeftShips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});


		shipsScroller = (HorizontalScrollView) findViewById(R.id.shipsScroller);
		shipsScroller.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}

		});

		// Opens the ship info page on the upgrade tree through goToShipInfo.
		findViewById(R.id.go_to_ship_info).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				goToShipInfo();
			}
		});

		downMenu = findViewById(R.id.downMenu);
		settings = findViewById(R.id.settings_icon);
		// Settings hides every panel and the main menu, hides the bottom bar and shows the options
		// container drawn by the surface content.
		settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoWrapper.setVisibility(View.GONE);
				title.setText(resources.getString(R.string.settings));
				hideHeaderTankInfo();
				shipInfo.setVisibility(View.GONE);
				tankInfoBaseView.setVisibility(View.GONE);
				shipInfoMagicView.setVisibility(View.GONE);
				shipInfoPiratesView.setVisibility(View.GONE);
				shipInfoSoldierConfigView.setVisibility(View.GONE);
				hideMainMenuView(false);

				downMenu.setVisibility(View.GONE);
				activity.getSurfaceContent().showOptionsContainer();
			}
		});

		zoomOutIconView = findViewById(R.id.zoom_out_view);
		zoomOutIcon = findViewById(R.id.zoom_out);
		zoomOutIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				hideZoomOutIconView();
			}
		});

		zoomIcon = findViewById(R.id.zoom_icon);
		// The zoom button hides the menu and tabs and shows only the zoom-out button, which
		// restores them through hideZoomOutIconView.
		zoomIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMainMenuView(false);
				activity.invisibleTabs(false);
				zoomOutIconView.setVisibility(View.VISIBLE);
				activity.getSurfaceContent().onTabsVisible(false);
			}
		});

		getPremium = (TextView) findViewById(R.id.getPremium);

		pricesList = (LinearLayout) findViewById(R.id.price_list);

		// Runs last, once the summary views above have been found.
		initShipParams();
	}

	/**
	 * Adds a locked slot showing a plus sign; taps are ignored until the first hangar tutorial is
	 * done and then open the dialog for buying a new place.
	 */
	private void addNewShipPlace(int itemWidth) {
		final View shipItem = inflater.inflate(R.layout.ship_item, ships, false);
		shipItem.setBackgroundDrawable(SoftResources.get(R.drawable.menu_down_selector));
		shipItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!sharedPreference.getBoolean("tutorialAngar", false)) {
					return;
				}
				showNewPlaceDialog(shipItem);
			}
		});
		shipItem.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
		shipItem.findViewById(R.id.exp_icon).setVisibility(View.GONE);
		ImageView shipImg = (ImageView) shipItem.findViewById(R.id.ship_img);
		shipImg.setImageDrawable(SoftResources.get(R.drawable.add_ship_plus));
		ships.addView(shipItem);
	}

	/**
	 * Rebuilds the ship strip. startTime is set only on the first call and never again, so calls
	 * that come within 2 seconds of that first call are skipped and every later call rebuilds; for
	 * example the onResume right after start-up reuses the strip built in initLayout.
	 */
	public void addShips() {
		synchronized (this) {
			if (SystemClock.elapsedRealtime() - startTime > 2000){
				ships.removeAllViews();

				final ClientData clientData = app.getClientData();
				final Tank currentTank = clientData.getCurrentTank();
				addShipToSurface(currentTank);

				// Cells are added in order: owned ships each followed by a separator, then empty
				// bought places up to the ship limit, then locked places up to 6. Example: 2 ships
				// and a limit of 4 give 2 ship cells, 2 empty places and 2 locked ones.
				List<Ship> kuberShipList = clientData.getShipList();
				itemWidth = display.getWidth() / 6;
				totalScroll = itemWidth * kuberShipList.size();
				for (int i = 0; i < kuberShipList.size(); i++) {
					final Tank ship = (Tank) kuberShipList.get(i);
					final int shipIndex = i;
					final View shipItem = inflater.inflate(R.layout.ship_item, ships, false);
					// The first-win badge shows for a ship without its first win, except for the
					// unfinished test ship and the promo ship.
					boolean firstWinFlag = !ship.isFirstWin();
					boolean promoTank = false;
					if(clientData.getTestTankID() != null && clientData.getTestTankID().equals(ship.getIdGoods())
							&& !Boolean.TRUE.equals(clientData.getIsTestTankFinishBattle())) {
						firstWinFlag = false;
						shipItem.findViewById(R.id.test_tank_back).setVisibility(View.VISIBLE);
					}
					if(clientData.getPromoTankID() != null && clientData.getPromoTankID().equals(ship.getIdGoods())) {
						firstWinFlag = false;
						promoTank = true;
					}
					View firstWin = shipItem.findViewById(R.id.firstWin);
					if(firstWinFlag) {
						firstWin.setVisibility(View.VISIBLE);
					}

					shipItem.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
					final ImageView flag = (ImageView) shipItem.findViewById(R.id.ship_flag);
					shipItem.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {

							if (!sharedPreference.getBoolean("tutorialAngar", false)) {
								Services.getInstance().getAndroidUIService().showTutorMenuP2_1Angar(activity);
							}
							// Selecting an already selected cell does not switch ships again; the
							// switch itself is done by PlayLocation.shipToDefault.
							if (!shipItem.isSelected()) {
								final PlayLocation pl = activity.getPlayLocation();
								pl.shipToDefault(activity, shipItem, ship, shipIndex, clientData.getShipList().get(shipIndex).getId(), false, 0, PlayLocation.PlayType.NONE);
							}

							// Ships after the sixth are scrolled so they sit near the middle.
							// Example: itemWidth 200 and index 8 give 200 * 5.5 = 1100 pixels; the
							// offset is applied by the next updateTankScroll.
							if (shipIndex > 5) {
								scrollTo = (int) (itemWidth * ((double) shipIndex - 2.5));
							} else {
								scrollTo = 0;
							}
						}
					});

					Goods attachmentGoods = Services.getInstance().getMarketUtils().getTankGoods(ship.getIdGoods());
					// Backgrounds mark the promo ship, ships priced only in pearls, and all other
					// ships.
					if(promoTank) {
						shipItem.setBackground(SoftResources.get(R.drawable.menu_down_promo_selector));
					}else if (attachmentGoods.getEuroCost() > 0 && attachmentGoods.getCoinCost() <= 0){
						shipItem.setBackground(SoftResources.get(R.drawable.menu_down_prem_selector));
					}else {
						shipItem.setBackground(SoftResources.get(R.drawable.menu_down_selector));
					}

					// The cell of the current ship starts selected and becomes currentShipItem,
					// which selectDefaultShip later needs.
					if (ship.getId() == currentTank.getId()) {
						shipItem.setSelected(true);
						currentShipItem = shipItem;
						shipItem.findViewById(R.id.menu_down_back).setVisibility(View.INVISIBLE);
						if (i > 5) {
							int itemWidth = display.getWidth() / 6;
							scrollTo = (int) (itemWidth * ((double)i - 2.5));
						}else{
							scrollTo = 0;
						}
					}
					ImageView shipImg = (ImageView) shipItem.findViewById(R.id.ship_img);
					ImageView shipLvl = (ImageView) shipItem.findViewById(R.id.ship_lvl);
					ImageView shipType = (ImageView) shipItem.findViewById(R.id.ship_type);
					ImageView shipRating = (ImageView) shipItem.findViewById(R.id.tank_rating);
					TextView shipTitle = (TextView) shipItem.findViewById(R.id.shipTitle);

					ShipGoods shipGoods = (ShipGoods)Services.getInstance().getMarketUtils().findGoods(ship.getIdGoods(), GoodsType.SHIPS);

					Services.getInstance().getAndroidUIService().setShipTypeAndLvl(shipGoods, shipType, shipLvl, shipRating, ship.getRating(), true, Boolean.TRUE.equals(ship.getIsOld()));

					shipTitle.setText(ship.getShipName());
					setImageDrawable(shipImg, SoftResources.get(externalDir + "/" + shipGoods.getPictureId()));

					flag.setVisibility(View.GONE);					
					// A flag is shown only when the ship names one and its picture loads.
					if(ship.getFlag() != null){
						Drawable resource = SoftResources.get(externalDir + "/" + ship.getFlag());
						if(resource != null){
							flag.setBackground(resource);
							flag.setVisibility(View.VISIBLE);
						}
					}
					ships.addView(shipItem);
					View separator = inflater.inflate(R.layout.view_separator, ships, false);
					ships.addView(separator);
				}

				// Empty bought places lead to buyShipDialog once the first hangar tutorial is
				// done.
				for (int i = kuberShipList.size(); i < clientData.getShipLimit(); i++) {
					View addShipItem = inflater.inflate(R.layout.ship_item, ships, false);
					addShipItem.setBackgroundDrawable(SoftResources.get(R.drawable.menu_down_selector));

					addShipItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (!sharedPreference.getBoolean("tutorialAngar", false)) {
								return;
							}
							buyShipDialog();
						}
					});
					addShipItem.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
					addShipItem.findViewById(R.id.exp_icon).setVisibility(View.GONE);
					ImageView shipImg = (ImageView) addShipItem.findViewById(R.id.ship_img);
					shipImg.setImageDrawable(SoftResources.get(R.drawable.add_ship));
					ships.addView(addShipItem);
				}

				for (int i = clientData.getShipLimit(); i < 6; i++) {
					addNewShipPlace(itemWidth);
				}

				// With six or more places one extra locked place is still offered. Example: limit
				// 7 with 3 ships gives 3 ships, 4 empty places and 1 locked place.
				if (clientData.getShipLimit() >= 6) {
					addNewShipPlace(itemWidth);
				}

				updateTankScroll();
			}
			if (startTime == 0){
				startTime = SystemClock.elapsedRealtime();
			}
		}
	}

	/**
	 * Scrolling is posted so it runs after the strip has been laid out and the new cells have a
	 * width.
	 */
	private void updateTankScroll() {
		shipsScroller.post(new Runnable() {
			@Override
			public void run() {
				shipsScroller.scrollTo(scrollTo, 0);
			}
		});
	}

	private long startTime = 0;

	@Override
	public void onPause() {
		super.onPause();

		initialState();
	}

	@Override
	public void onResume() {
		// The tab is reset first, then the redirect flags reopen the panel that was left for
		// another tab.
		super.onResume();

		activity.checkShowChangeDialog();
		app.checkRateApp();
		initialState();

		if (redirectToMagicGoodsFromMenu) {
			headerView.setVisibility(View.VISIBLE);
			header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
			shipInfoMagic.performClick();
			shipInfo.setVisibility(View.VISIBLE);
			infoWrapper.setVisibility(View.VISIBLE);
			hideMainMenuView(true);

			redirectToMagicGoodsFromMenu = false;
		}

		String firstLocationState = sharedPreference.getString("firstLocation", null);
		// After the first PvP location is finished the tutorial dialog is offered; showTutorDialog
		// resets the preference, so it appears once.
		if(FirstLocationState.PvPFINISH.name().equals(firstLocationState)) {
			handler.sendEmptyMessageDelayed(SHOW_TUTOR, 1500);	
		}

		final Bundle extras = activity.getIntent().getExtras();
		if (extras != null) {
			// A locationID extra means a location was left unfinished; showLastLocation removes
			// the extra so later resumes do not offer it again.
			long locationID = extras.getLong("locationID", 0);
			if (locationID != 0) {
				handler.sendEmptyMessageDelayed(SHOW_LAST_LOCATION, 1500);
			}
		}

		// The preference is read only when voice chat is supported. When it is set, every voice
		// option is cleared and VOICE_DETECTION is then saved as true again, while the field stays
		// false.
		if(Voicechat.isSupported()) {
			isVoiceDetection = sharedPreference.getBoolean(VoiceState.VOICE_DETECTION.name(), false);
		}
		if(isVoiceDetection) {
			unselectedMicroOptions();
			SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), Boolean.TRUE);
		}

		// Money, the ship summary and the ship strip are refreshed before any redirect panel is
		// drawn over them.
		updateClientMoneyExp();
		initShipParams();
		addShips();

		if (redirectToChangeMoneyFromMenu) {
			headerView.setVisibility(View.VISIBLE);
			header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
			Ship currentTank = app.getClientData().getCurrentTank();
			title.setText(currentTank.getShipName());
			tankInfoTankLevel.setText(resources.getString(R.string.tank_level_info, currentTank.getLevel()));
			Goods cannonBowGoods = (ShipGoods) Services.getInstance().getMarketUtils().findGoods(currentTank.getIdGoods(), GoodsType.SHIPS);
			setImageDrawable(tankInfoTankImg, SoftResources.get(externalDir + "/" + cannonBowGoods.getPictureId()));
			refreshAmmunitionInfo();

			hideMainMenuView(true);
			shipInfo.setVisibility(View.VISIBLE);
			infoWrapper.setVisibility(View.VISIBLE);
			redirectToChangeMoneyFromMenu = false;
		}

		if(redirectToInnerTreeFromMenu) {
			headerView.setVisibility(View.VISIBLE);
			header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
			Ship currentTank = app.getClientData().getCurrentTank();
			title.setText(currentTank.getShipName());
			tankInfoTankLevel.setText(resources.getString(R.string.tank_level_info, currentTank.getLevel()));
			refreshAmmunitionInfo();

			hideMainMenuView(true);
			shipInfo.setVisibility(View.VISIBLE);
			infoWrapper.setVisibility(View.VISIBLE);
			redirectToInnerTreeFromMenu = false;
		}

		// updatePremium starts the countdown only when none is running, so repeated resumes keep
		// one timer.
		updatePremium();

		newbieOfferContent.updateLeftTime();
		dynamicOfferContent.updateLeftTime();
		checkTutorMenu2();
		checkNotifications();
		// Asks the activity to refresh money, social data and promo or test ships from the server.
		activity.updateClientData(new ArrayList<ClientDataUpdateType>() {{
			add(ClientDataUpdateType.UPDATE_USER_MONEY);
			add(ClientDataUpdateType.SOCIAL);
			add(ClientDataUpdateType.PROMO_TEST_TANKS);
		}});
		dynamicOfferContent.checkSkipTankOffer();
	}

	@Override
	public void onBackPressed() {
		hideTankArrows();
		// During either tutorial, back only offers to leave the tutorial; otherwise the first open
		// layer is closed in the order price list, zoom mode, options, fuel market, ship info, and
		// the exit dialog comes last.
		if (isTutorMenuMode()){
			Services.getInstance().getAndroidUIService().showExitTutorDialog(activity, true);
		}else if(isTutorMenu2Mode()){
			Services.getInstance().getAndroidUIService().showExitTutorDialog(activity, false);
		}else{
			if (pricesList.isShown()){
				pricesList.setVisibility(View.GONE);
				shipInfo.setVisibility(View.GONE);
				headerView.setVisibility(View.GONE);
				showMainMenuView();
			}else if (zoomOutIconView.isShown()) {
				hideZoomOutIconView();
			} else if (activity.getSurfaceContent().isShownOptionsContainer()) {
				showMainMenuView();
				downMenu.setVisibility(View.VISIBLE);
				shipInfo.setVisibility(View.GONE);

				activity.getSurfaceContent().hideOptionsContainer(false);
			} else if (activity.getSurfaceContent().isFuelMarketShown()) {
				showMainMenuView();
				downMenu.setVisibility(View.VISIBLE);
				shipInfo.setVisibility(View.GONE);

				activity.getSurfaceContent().hideFuelMarket(false);
			} else if (shipInfo.isShown()) {
				shipInfo.setVisibility(View.GONE);
				hideTree();
				tankInfoBaseView.setVisibility(View.GONE);
				shipInfoMagicView.setVisibility(View.GONE);
				shipInfoPiratesView.setVisibility(View.GONE);
				headerView.setVisibility(View.GONE);
				shipInfoSoldierConfigView.setVisibility(View.GONE);
				showMainMenuView();
			} else {
				showExitDialog();
			}	
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		app.checkRateApp();
		initialState();
		initShipParams();
	}

	public int getDownMenuHeight() {
		return downMenu.getMeasuredHeight();
	}

	public View getBattle() {
		return battle;
	}

	public SimpleEconomicsContent getSimpleEconomicsContent() {
		return simpleEconomicsContent;
	}

	public NewbieOfferContent getNewbieOfferContent() {
		return newbieOfferContent;
	}

	public DynamicOfferContent getDynamicOfferContent() {
		return dynamicOfferContent;
	}

	public ReferrerStatisticContent getReferrerStatisticContent() {
		return referrerStatisticContent;
	}

	public void onWindowFocusChanged() {
		updateTankScroll();
	}

	/**
	 * The exit dialog cannot be cancelled and has no close button, so the player must answer yes
	 * (exit the app) or no.
	 */
	public void showExitDialog() {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_dialog_container);
		dialog.setCancelable(false);
		LinearLayout dialogParent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
		// The shared dialog layout holds several dialog bodies; all are hidden and then the one
		// needed is shown.
		for (int i = 0, count = dialogParent.getChildCount(); i < count; i++) {
			dialogParent.getChildAt(i).setVisibility(View.GONE);
		}

		View dialogView = dialog.findViewById(R.id.confirm_dialog);
		dialogView.setVisibility(View.VISIBLE);
		dialogView.findViewById(R.id.close).setVisibility(View.GONE);

		((TextView)dialogView.findViewById(R.id.title)).setText(resources.getString(R.string.closeApplication));

		dialogView.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PiratesFightApp.getInstance().systemExit();
			}
		});

		dialogView.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
				}
			}
		});

		// Showing a dialog for a finishing activity can fail, so it is skipped then.
		if(!activity.isFinishing()) {
			dialog.show();
		}
	}

	public void goToShipInfo() {
		// The wait indicator is shown first and the page switch is posted, so the indicator
		// appears before the tree request starts.
		activity.showWait(true);

		activity.getHandler().post(new Runnable() {

			@Override
			public void run() {
				headerView.setVisibility(View.VISIBLE);
				header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
				shipInfoModule.performClick();
				
				infoWrapper.setVisibility(View.VISIBLE);
				shipInfo.setVisibility(View.VISIBLE);
				hideMainMenuView(true);
			}
		});
	}

	/**
	 * Puts the current ship back on the surface, which also updates the armor banner, and shows
	 * the main menu with its offers.
	 */
	private void showMainMenuView() {
		addShipToSurface(PiratesFightApp.getInstance().getClientData().getCurrentTank());
		main.setVisibility(View.VISIBLE);

		newbieOfferContent.show();
		dynamicOfferContent.show();
		simpleEconomicsContent.show(true);

		Services.getInstance().getAndroidUIService().hideMainBackground(activity);
	}

	/**
	 * With showHideIcon true the main background is shown behind the opened panel, otherwise it is
	 * hidden.
	 */
	public void hideMainMenuView(boolean showHideIcon) {
		main.setVisibility(View.GONE);

		newbieOfferContent.hide();
		dynamicOfferContent.hideoffer();
		simpleEconomicsContent.show(false);

		if (showHideIcon) {
			Services.getInstance().getAndroidUIService().showMainBackground(activity);
		} else {
			Services.getInstance().getAndroidUIService().hideMainBackground(activity);
		}
	}

	public void showPremiumAccWindow() {
		activity.showWait(true);

		hideHeaderTankInfo();
		title.setText(resources.getString(R.string.premiumAccountDesc));

		TankFlurryAgent.logEvent("premium_screen_tap", "gold_amount", PiratesFightApp.getInstance().getClientData().getPearls());

		premiumAccountContent.showPremiumAccWindow();
	}

	private void hideZoomOutIconView() {
		activity.invisibleTabs(true);
		zoomOutIconView.setVisibility(View.GONE);
		activity.getSurfaceContent().onTabsVisible(true);
		showMainMenuView();
		
	}

	/**
	 * Moves the selection in the ship strip to the new ship. currentShipItem must not be null,
	 * which holds once addShips has built a cell for the current ship.
	 */
	public void selectDefaultShip(View shipItem, Ship ship, int shipIndex) {
		ClientUtils.setShipIndex(shipIndex);
		simpleEconomicsContent.update();

		currentShipItem.setSelected(false);
		if (currentShipItem.findViewById(R.id.menu_down_back) != null) {
			currentShipItem.findViewById(R.id.menu_down_back).setVisibility(View.VISIBLE);
		}

		shipItem.setSelected(true);

		currentShipItem = shipItem;

		// menu_down_back is hidden on the selected cell and shown again on the one it replaces.
		if (shipItem.findViewById(R.id.menu_down_back) != null) {
			currentShipItem.findViewById(R.id.menu_down_back).setVisibility(View.INVISIBLE);
		}

		addShipToSurface(ship);

		initShipParams();
	}

	/**
	 * Opens or closes the settings-style layout: true returns to the main menu, false hides every
	 * panel as the settings button does.
	 */
	public void setInnerVisibility(boolean visible) {
		if(visible) {
			showMainMenuView();
			downMenu.setVisibility(View.VISIBLE);
			shipInfo.setVisibility(View.GONE);

			activity.getSurfaceContent().hideOptionsContainer(false);
		} else {
			infoWrapper.setVisibility(View.GONE);
			title.setText(resources.getString(R.string.settings));
			hideHeaderTankInfo();
			shipInfo.setVisibility(View.GONE);
			tankInfoBaseView.setVisibility(View.GONE);
			shipInfoMagicView.setVisibility(View.GONE);
			shipInfoPiratesView.setVisibility(View.GONE);
			shipInfoSoldierConfigView.setVisibility(View.GONE);
			hideMainMenuView(false);

			downMenu.setVisibility(View.GONE);
		}
	}

	public void setRedirectToChangeMoneyFromMenu(boolean isRedirectToChangeMoneyFromMenu) {
		this.redirectToChangeMoneyFromMenu = isRedirectToChangeMoneyFromMenu;
	}

	/**
	 * Перезагружаем информацию по патронам
	 */
	public void refreshAmmunitionInfo() {
		// The tree is reloaded, with its cache cleared by setNextTreeRequest(0), only when both
		// ArmorContent flags are false. The flags then step down: (true, true) becomes (true,
		// false), anything else becomes (false, false), so setting both skips two reloads and
		// setting the first one skips one.
		if(!ArmorContent.ignoreRefreshAmmunitionInfo && !ArmorContent.ignoreRefreshAmmunitionInfo2){
			Services.getInstance().getMarketUtils().setNextTreeRequest(0);
			shipInfoModule.performClick();
		}
		if(ArmorContent.ignoreRefreshAmmunitionInfo && ArmorContent.ignoreRefreshAmmunitionInfo2){
			ArmorContent.ignoreRefreshAmmunitionInfo = true;
			ArmorContent.ignoreRefreshAmmunitionInfo2 = false;
		}	else {
			ArmorContent.ignoreRefreshAmmunitionInfo = false;
			ArmorContent.ignoreRefreshAmmunitionInfo2 = false;
		}
	}

	@Override
	public void showChangeLoginToast(String msg) {
		showToastDialog(msg);
	}

	/**
	 * Item dialog body shared by both item dialog paths; subclasses may supply another layout.
	 */
	protected Dialog createGoodInfoDialog() {
		Dialog treeItemInfoDialog = new Dialog(activity, R.style.MyDialog0);
		treeItemInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		treeItemInfoDialog.setContentView(R.layout.tank_goods_info_container);
		return treeItemInfoDialog;
	}

	private boolean isVoiceDetection = false;

	public void checkNotifications() {
		NotificationsClientRequest request = new NotificationsClientRequest();
		// The response may arrive off the UI thread, so a non-empty notification list is handed to
		// the activity on the UI thread.
		webClient.request(new WebRequest<>(
				"/service/client/notifications/get", request, NotificationsClientResponse.class,
				new WebListener<NotificationsClientResponse>() {
					@Override
					public void onError(ErrorResponse response) {
						activity.onErrorResponse(response);
					}

					@Override
					public void onResponse(final NotificationsClientResponse response) {
						if(response.getNotifications() != null && !response.getNotifications().isEmpty()) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									activity.checkPrivateMessage(response.getNotifications(), false);
								}
							});
						}
					}
				}));
	}

	/**
	 * Offers to buy another ship; yes disables itself to block a second tap and redirects to the
	 * shipyard.
	 */
	private void buyShipDialog() {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_dialog_container);
		LinearLayout dialogParent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
		for (int i = 0, count = dialogParent.getChildCount(); i < count; i++) {
			dialogParent.getChildAt(i).setVisibility(View.GONE);
		}

		View dialogView = dialog.findViewById(R.id.confirm_dialog);
		dialogView.setVisibility(View.VISIBLE);

		dialogView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});

		((TextView) dialog.findViewById(R.id.title)).setText(resources.getString(R.string.buyNewShip));

		dialogView.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				v.setEnabled(false);

				activity.redirectToShipyard();

				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});

		dialog.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});

		if(!activity.isFinishing()) {
			dialog.show();
		}
	}

	protected void goToBattle() {
		ClientData clientData = PiratesFightApp.getInstance().getClientData();

		// A player in a fleet goes to the fleet battle screen; otherwise an automatic match is
		// started with the wait indicator shown.
		if (clientData.getFleetInfo().isInFleet()) {
			activity.redirectToBattleFleet(true, true);
		} else {
			activity.showWait(true);
			PlayLocation pl = activity.getPlayLocation();
			pl.autoFight(activity);
		}
	}

	/**
	 * Opens the dialog for a tapped tree cell; armor goes to its own dialog. Every path that
	 * closes the dialog re-enables treeItemView, which the cell disabled on tap.
	 */
	protected void showAmmunitionInfo(TreeItemStatus treeItemStatus, final TreeItem treeItem, final Goods goods, final View treeItemView) {
		if (GoodsType.ARMORS == goods.getGoodsType()) {
			showAmmunitionInfo(treeItem, (ArmorGoods) goods, treeItemView);
		} else {

			final Ship currentShip = app.getClientData().getCurrentTank();
			final Dialog dialog = createGoodInfoDialog();
			dialog.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface dialogInterface) {
					// In the second tutorial the close and submit buttons do nothing, and
					// cancelling only re-enables the cell.
					if (isTutorMenu2Mode()) {
						treeItemView.setEnabled(true);
					} else {
						try {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						} catch (Exception e) {
							Logger.error("### dialog.dismiss()", e.getMessage());
						}
						treeItemView.setEnabled(true);
					}
				}
			});

			dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isTutorMenu2Mode()) {
						return;
					}
					try {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
						Logger.error("### dialog.dismiss()", e.getMessage());
					}
					treeItemView.setEnabled(true);
				}
			});

			TextView title = (TextView) dialog.findViewById(R.id.good_info_title);
			title.setText(goods.getTitle());
			TextView descriptionText = (TextView) dialog.findViewById(R.id.good_info_description);
			descriptionText.setText(goods.getDescription());

			TextView submitText = (TextView) dialog.findViewById(R.id.submit);
			if (isTutorMenu2Mode()){
				submitText.setTextColor(Color.GRAY);
			}
			submitText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (isTutorMenu2Mode()) {
						return;
					}
					try {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
						Logger.error("### dialog.dismiss()", e.getMessage());
					}
					treeItemView.setEnabled(true);
				}
			});

			final TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
			// The action button is hidden for goods that isSet reports, opens the ship's own tree
			// for a purchased ship, fits a purchased module, and otherwise depends on the item
			// status.
			if (Services.getInstance().getMarketUtils().isSet(goods)) {
				cancelText.setVisibility(View.GONE);
			} else if (Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId())) {
				if (GoodsType.SHIPS == goods.getGoodsType()) {
					cancelText.setText(resources.getString(R.string.shop_ammunition));
					cancelText.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							redirectToInnerTreeFromMenu = true;
							activity.redirectToInnerShipyard(goods.getId());

							try {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							} catch (Exception e) {
							}

							treeItemView.setEnabled(true);
						}
					});
				} else {
					cancelText.setText(resources.getString(R.string.hangIt));

					cancelText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.showWait(true);
							// Fitting is sent as a PUT_ON_SHIP operation in game money for one
							// unit on the current ship.
							activity.getTabShopTreeContent().sendRequest0(goods.getGoodsType(), MoneyType.GAMEMANEY, goods, 1, TypeOperation.PUT_ON_SHIP, treeItem, currentShip, false);

							try {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							} catch (Exception e) {
							}

							treeItemView.setEnabled(true);
						}
					});
				}
			} else {
				switch (treeItemStatus) {
				case OPEN:
					// Items with a new era type get the factory button, which opens that ship's
					// own tree instead of buying.
					if (treeItem.getNewEraType() != null) {
						makeNewEraTitle(treeItem, (TextView) dialog.findViewById(R.id.good_info_title));
						makeTankFactoryBtnView(dialog, cancelText, treeItem.getGoodID());
						dialog.findViewById(R.id.treeItemClosed).setVisibility(View.INVISIBLE);
					} else {
						cancelText.setText(resources.getString(R.string.buy));
						cancelText.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								ClientData clientData = PiratesFightApp.getInstance().getClientData();

								Long pTankGoodID = app.getClientData().getPromoTankID();
								final boolean pTank = pTankGoodID != null ? app.getClientData().getPromoTankID().equals(goods.getId()) : false;

								Long tTankGoodID = app.getClientData().getTestTankID();
								final boolean tTank = tTankGoodID != null ? app.getClientData().getTestTankID().equals(goods.getId()) : false;

								// no free hangar place for a new ship
								if (!tTank && !pTank && goods.getGoodsType() == GoodsType.SHIPS
										&& clientData.getShipList().size() >= clientData.getShipLimit()) {
									// A ship that is neither promo nor test cannot be bought while
									// the hangar is full; the new place dialog is shown instead.
									cancelText.setEnabled(false);
									showNewPlaceDialog(cancelText);
									dismissDialog(dialog);
									treeItemView.setEnabled(true);
									return;
								}

								// Promo ships go to the promo buy dialog, and test ships go to the
								// test dialog unless they are OPEN, priced in coins and the player
								// has more coins than the price; every other case buys directly.
								// Example: a test ship costing 500 coins with 600 coins owned is
								// bought, with 500 owned it gets the dialog.
								boolean doBuy = false;
								if (!pTank && TreeItemStatus.OPEN == treeItem.getStatus() && goods.getCoinCost() > 0
										&& clientData.getCoins() > goods.getCoinCost()) {
									doBuy = true;
								} else if (pTank) {
									showBuyPromoDialog(true, true);
								} else if (tTank) {
									showBuyPromoDialog(false, true);
								} else {
									doBuy = true;
								}

								dismissDialog(dialog);
								cancelText.setEnabled(true);
								treeItemView.setEnabled(true);
								if (doBuy) {
									buyGood(goods, treeItem, tTank);
								}
							}
						});
					}
					break;
				case AVAILABLE_FOR_OPEN:
				case CLOSE:
					// Items not yet opened offer to open them; openTreeItem first fetches the
					// current prices.
					makeNewEraTitle(treeItem, (TextView) dialog.findViewById(R.id.good_info_title));
					cancelText.setText(resources.getString(R.string.open));
					cancelText.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							openTreeItem(goods.getTitle(), treeItem);

							try {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							} catch (Exception e) {
							}

							treeItemView.setEnabled(true);
						}
					});
					break;
				default:
					break;
				}
			}

			// For ships the stats are filled in and the description line shows the title in a grey
			// style instead of a separate title line.
			Services.getInstance().getAndroidUIService().setParamsToShip(activity, tree, dialog, goods);
			if (GoodsType.SHIPS == goods.getGoodsType()) {
				descriptionText.setText(title.getText());
				title.setVisibility(View.GONE);
				descriptionText.setTextAppearance(activity, R.style.text_style_6_1_grey);
			}
			if(!activity.isFinishing()) {
				dialog.show();
			}
		}
	}

	/**
	 * Turns the action button into a link to the given ship's own tree and shows the
	 * treeItemClosed view.
	 */
	private void makeTankFactoryBtnView(final Dialog dialog, TextView button, final long tankID) {
		dialog.findViewById(R.id.treeItemClosed).setVisibility(View.VISIBLE);
		button.setText(resources.getString(R.string.shop_ammunition));
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				redirectToInnerTreeFromMenu = true;
				activity.redirectToInnerShipyard(tankID);

				try {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
				}

				treeItemView.setEnabled(true);
			}
		});
	}

	/**
	 * Ships are bought at their listed coin and pearl costs; modules first fetch their purchase
	 * prices for this tree item and buy on the UI thread when they arrive.
	 */
	public void buyGood(final Goods goods, final TreeItem treeItem, boolean testTank) {
		if (GoodsType.SHIPS == goods.getGoodsType()) {
			activity.getTabShopTreeContent().buyGoods(goods, null, goods.getCoinCost(), goods.getEuroCost());
		} else {
			sendModulePurchasePricesRequest(treeItem.getId(), new ResponseNotifier() {
				@Override
				public void notifyResponse(ResponseInterface response) {
					final WebProgressResponse purchasePrices = (WebProgressResponse) response;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.getTabShopTreeContent().buyGoods(goods, treeItem, purchasePrices.getPrice1(), purchasePrices.getPrice2());
						}
					});
				}
			});
		}
	}

	/**
	 * The tree and the ship model on the surface take turns: hiding one shows the other.
	 */
	private void hideTree() {
		treeScroll.setVisibility(View.GONE);
		activity.getSurfaceContent().showTank();
	}

	private void showTree() {
		treeScroll.setVisibility(View.VISIBLE);

		// In the second tutorial the tree is locked again and the tutorial points at the cell of
		// the first available ship, which fillInnerTree registered.
		if (isTutorMenu2Mode()) {
			treeScroll.setTag(false);
			List<AvailableTank> availableTanks = app.getClientData().getAvailableTanks();
			if (availableTanks != null && !availableTanks.isEmpty()) {
				long id = app.getClientData().getAvailableTanks().get(0).getId();
				View view = AndroidUIService.tutorTreeItems.get(id);
				Services.getInstance().getAndroidUIService().showTutorMenu2P2(activity, view, vScroll, 0.3f, 0.15f);
			}
		}

		activity.getSurfaceContent().hideTank();
	}

	public void updateCurrentTree(){
		app.getClientData().getCurrentTank();

		progressActionRequest(ProgressAction.GET_TREE, app.getClientData().getCurrentTank().getIdGoods());
	}

	/**
	 * The cache is used while the shared next-request time is in the future and a tree for this
	 * ship is stored; the time is one value for all ships, and setting it to 0 forces the next
	 * call to the server. Example: a fetch at time T stores T + 300,000 ms.
	 */
	private void progressActionRequest(final ProgressAction progressAction, final long goodShipID) {
		if (Services.getInstance().getMarketUtils().getNextTreeRequest() >= System.currentTimeMillis()
				&& Services.getInstance().getMarketUtils().getTree(goodShipID) != null) {
			tree = Services.getInstance().getMarketUtils().getTree(goodShipID);
			fillInnerTree();
			activity.showWait(false);
		} else {
			activity.showWait(true);
			ProgressActionRequest progressActionRequest = new ProgressActionRequest(progressAction);
			progressActionRequest.setShipID(goodShipID);
			webClient.request(new WebRequest<>("/service/progress-action", progressActionRequest,
					ProgressActionResponse.class, new WebListener<ProgressActionResponse>() {
						@Override
						public void onError(final ErrorResponse errorResponse) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									app.showToast(activity, errorResponse.getMessage());
									ClientUtils.onErrorAction(errorResponse, activity);
									activity.showWait(false);
								}
							});
						}

						@Override
						public void onResponse(final ProgressActionResponse response) {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									// Only GET_TREE responses are handled; an OK response
									// refreshes the cache time, stores the tree and rebuilds the
									// table.
									switch (progressAction) {
									case GET_TREE:
										switch (response.getStatus()) {
										case OK:
											Services.getInstance().getMarketUtils().setNextTreeRequest(System.currentTimeMillis() + POLL_INTERVAL * 1000L);
											tree = response.getTree();
											Services.getInstance().getMarketUtils().addTree(goodShipID, response.getTree());
											fillInnerTree();
											activity.showWait(false);
											break;
										case ERROR:
											activity.showWait(false);
											break;
										case TREE_NOT_EXIST:
											app.showToast(activity, resources.getString(R.string.treeNotExist));
											activity.showWait(false);
											break;
										case UNDEFINED_ACTION:
											activity.showWait(false);
											break;
										default:
											break;
										}
										break;
									default:
										activity.showWait(false);
										break;
									}
								}
							});
						}
					}));
		}
	}

	/**
	 * The prices are passed to the listener together with the request.
	 */
	private void openItem(final TreeItem treeItem, ProgressActionRequest progressActionRequest, final Goods goods, final int experiencePrice, final int pearlsPrice) {
		webClient.request(new WebRequest<>("/service/progress-action", progressActionRequest, 
				ProgressActionResponse.class, new OpenItemResponseListener(treeItem, goods, experiencePrice, pearlsPrice)));
	}

	/**
	 * Ship items take their examine price from the tank price request and their experience price
	 * from the tree item; modules take both prices from the examined price request, price1 as
	 * experience and price2 as pearls.
	 */
	private void openTreeItem(final String goodsTitle, final TreeItem treeItem) {
		final Goods goods = Services.getInstance().getMarketUtils().findGoods(treeItem.getGoodID(), treeItem.getGoodsType());
		if (GoodsType.SHIPS == goods.getGoodsType()) {
			sendTankPricesRequest(goods.getTankID(), new ResponseNotifier() {
				@Override
				public void notifyResponse(ResponseInterface response) {
					final TankPricesResponse tankPrices = (TankPricesResponse) response;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showOpenTreeItemDialog(goodsTitle, treeItem, tankPrices.getExaminePrice(), goods);
						}
					});
				}
			});
		} else {
			sendModuleExaminedPricesRequest(treeItem.getId(), new ResponseNotifier() {
				@Override
				public void notifyResponse(ResponseInterface response) {
					final WebProgressResponse examinedPrices = (WebProgressResponse) response;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showOpenTreeItemDialog(null, goodsTitle, treeItem, examinedPrices.getPrice1(), examinedPrices.getPrice2(), goods, false);
						}
					});
				}
			});
		}
	}

	/**
	 * Fetches the purchase price for the goods and buys on the UI thread;
	 * ignoreRefreshAmmunitionInfo is set first, so the next refreshAmmunitionInfo skips its tree
	 * reload.
	 */
	public void buyGood(final Goods goods, final ResponseNotifier notifier) {
		WebProgressRequest request = new WebProgressRequest(goods.getId());
		webClient.request(new WebRequest<>("/service/progress/get-module-purchase-price-by-goods", request, 
				WebProgressResponse.class, new WebListener<WebProgressResponse>() {
					@Override
					public void onError(ErrorResponse response) {
						activity.onErrorHandler(response);
					}

					@Override
					public void onResponse(final WebProgressResponse response) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								ArmorContent.ignoreRefreshAmmunitionInfo = true;
								if(notifier != null) {
									notifier.notifyResponse(response);
								}
								activity.getTabShopTreeContent().buyGoods(goods, null, response.getPrice1(), response.getPrice2());
							}
						});
					}
				}));
	}

	/**
	 * Armor dialog. The first button either closes, fits the armor, or puts the ship's default
	 * armor back on; the second buys or opens the armor and is hidden for the default armor.
	 */
	protected void showAmmunitionInfo(final TreeItem treeItem, final ArmorGoods goods, final View treeItemView) {
		final MarketUtils marketUtils = Services.getInstance().getMarketUtils();
		final boolean defaultArmorGoods = Services.getInstance().getMarketUtils().isDefaultArmorGoods(goods);

		final ShipGoods currentShip = Services.getInstance().getMarketUtils().findShipGoodsById(tree.getShipID());
		// isSetted is true only for the default armor already fitted on this tree's ship, which
		// leaves nothing to do but close.
		boolean isSetted = defaultArmorGoods && currentShip != null && Services.getInstance().getMarketUtils().isItemHangInSelectedShip(goods, currentShip);
		final boolean itemHangInSelectedShip = Services.getInstance().getMarketUtils().isItemHangInSelectedShip(goods, currentShip);

		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tree_inner_armor_dialog);
		dialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog(dialog);
			}
		});
		TextView title = (TextView) dialog.findViewById(R.id.ammunitionTitle);
		TextView description = (TextView) dialog.findViewById(R.id.ammunitionDescription);

		title.setText(new StringBuilder(goods.getTitle()));
		if (goods.getDescription() != null) {
			// For armor other than the default one the description gets a second line with the
			// number of shots in a pack.
			String ammunitionText = defaultArmorGoods ? "" : "\n" + String.valueOf(goods.getCount()) + activity.getString(R.string.count_cannonball);
			description.setText(new StringBuilder(goods.getDescription()).append(ammunitionText));
		}

		makeNewEraTitle(treeItem, title);

		final TextView hangTank = (TextView) dialog.findViewById(R.id.armor_hang_tank);
		final TextView buyTank = (TextView) dialog.findViewById(R.id.armor_buy_tank);

		if (isSetted) {
			hangTank.setVisibility(View.VISIBLE);
			hangTank.setText(activity.getString(R.string.shop_info_close));

			hangTank.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismissDialog(dialog);
				}
			});
			buyTank.setVisibility(View.GONE);
		} else {
			// Fitting is offered when the armor is owned but not fitted, the tree's ship is owned,
			// and either the armor is the default one or its stock is above zero.
			boolean needHangItAsset = !itemHangInSelectedShip && 
					Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId()) &&
					Services.getInstance().getMarketUtils().isPurchaseGood(GoodsType.SHIPS, tree.getShipID()) &&
					goods.getGoodsType() != GoodsType.SHIPS;
			if (needHangItAsset) {
				if (marketUtils.isDefaultArmorGoods(goods)) {
					needHangItAsset = true;
				} else {
					Armor armor = app.getClientData().getArmorById(goods.getId());
					if (armor != null && armor.getCount() > 0) {
						needHangItAsset = true;
					} else {
						needHangItAsset = false;
					}
				}
			}
			// A fitted armor other than the default one can be removed.
			boolean needUnSetGoods = !defaultArmorGoods && itemHangInSelectedShip;
			if (needHangItAsset) {

				hangTank.setVisibility(View.VISIBLE);
				hangTank.setText(activity.getString(R.string.hangIt));
				hangTank.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

							activity.getTabShopTreeContent().sendRequest0(goods.getGoodsType(), MoneyType.GAMEMANEY, goods, 1, TypeOperation.PUT_ON_SHIP, treeItem, app.getClientData().getCurrentTank(), false);
							dismissDialog(dialog);
					}
				});
			} else if (needUnSetGoods) {
				hangTank.setVisibility(View.VISIBLE);
				hangTank.setText(activity.getString(R.string.uninstall_goods));
				hangTank.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// uninstalling means putting the ship's default armor back on
						Long currentShipId = tree.getShipID();
						// Removal is sent only when the ship's goods, its default armor goods and
						// that armor's tree item are all found; otherwise the dialog stays open.
						if (currentShipId != null) {
							TankGoods tankGoods = marketUtils.getTankGoods(currentShipId);
							if (tankGoods != null) {
								Goods armorGoods = marketUtils.getArmorGoods(tankGoods.getArmorGoodsID());
								if (armorGoods != null) {
									TreeItem armorTreeItem = findTreeItemByGoodsID(tree, armorGoods.getId());
									if (armorTreeItem != null) {
										activity.getTabShopTreeContent().sendRequest0(armorGoods.getGoodsType(), MoneyType.GAMEMANEY, armorGoods, 1, TypeOperation.PUT_ON_SHIP, armorTreeItem, app.getClientData().getCurrentTank(), false);

										dismissDialog(dialog);
									}
								}
							}
						}
					}
				});
			} else {
				hangTank.setVisibility(View.GONE);
			}

			if (!defaultArmorGoods) {
				buyTank.setVisibility(View.VISIBLE);
				// OPEN armor can be bought; armor not yet owned in the other states can be opened.
				switch (treeItem.getStatus()) {
				case OPEN:
					buyTank.setText(resources.getString(R.string.buy));
					buyTank.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							buyGood(goods, treeItem, false);
							dismissDialog(dialog);
						}
					});
					break;
				case AVAILABLE_FOR_OPEN:
				case CLOSE:
					boolean isPurchaseGood = Services.getInstance().getMarketUtils().isPurchaseGood(goods.getGoodsType(), goods.getId());
					if (!isPurchaseGood) {
						buyTank.setText(resources.getString(R.string.open));
						buyTank.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								Services.getInstance().getMarketUtils().removeTreeItem(0);
								openTreeItem(goods.getTitle(), treeItem);
								dismissDialog(dialog);
							}
						});
					}
					break;
				default:
					break;
				}
			} else {
				buyTank.setVisibility(View.GONE);
			}
		}
		// The cell is re-enabled as soon as the dialog shows, unlike the other item dialog, which
		// waits for it to close.
		if(!activity.isFinishing()) {
			dialog.show();
			if (treeItemView != null) {
				treeItemView.setEnabled(true);
			}
		}
	}

	/**
	 * The new-ship tutorial starts when it is not finished and at least one ship is available to
	 * buy; its start is saved first.
	 */
	public void checkTutorMenu2() {
		ClientData clientData = app.getClientData();
		List<AvailableTank> availableTanks = clientData.getAvailableTanks();
		if(!sharedPreference.getBoolean("tutorialNewTankPurchase", false) && availableTanks != null && !availableTanks.isEmpty()){
			SharedPreference.savePreferences("tutorialNewTankPurchaseStart", true);
			Services.getInstance().getAndroidUIService().showTutorMenu2P1(activity);
		}
	}

	/**
	 * Runs on the Timer's thread every second and does all its work on the UI thread. More than
	 * one day shows a whole-day count and stops the timer; one day or less posts h each second for
	 * the running countdown.
	 */
	class PremiumTask extends TimerTask {
		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					ClientData clientData = app.getClientData();

					// With no time and no battles the default label is written and the timer
					// stopped; the final else then posts h once, which writes the same label.
					if ((clientData.getPremiumDays() <= 0) && (clientData.getPremiumBattles() <= 0)) {
						getPremium.setText(resources.getString(R.string.getPremium));
						timerPremiumStop();
					}

					if ((clientData.getPremiumDays() <= 0) && clientData.getPremiumBattles() > 0) {
						getPremium.setText(clientData.getPremiumBattles() + " " + activity.getString(R.string.statistic_battle_count).toLowerCase());
						timerPremiumStop();
					} else if (clientData.getPremiumDays() > ONE_DAY) {
						// toDays truncates, so 2.5 days show as 2 days; the singular label is used
						// only for exactly 1.
						long premiumDays = TimeUnit.MILLISECONDS.toDays(clientData.getPremiumDays());
						StringBuilder premiumDaysText = new StringBuilder(String.valueOf(premiumDays));
						premiumDaysText.append(" ").append(activity.getString(premiumDays > 1 ? R.string.premiumDays : R.string.premiumDay));
						if (clientData.getPremiumBattles() > 0) {
							premiumDaysText.append("\n").append(clientData.getPremiumBattles()).append(" ")
									.append(activity.getString(R.string.statistic_battle_count).toLowerCase());
						}

						getPremium.setText(premiumDaysText);

						timerPremiumStop();
					} else {
						h.sendEmptyMessage(0);
					}
				}
			});
		}
	}

	/**
	 * Clearing the tag lets updatePremium start a new timer; purge and cancel drop queued tasks
	 * and stop the thread.
	 */
	private void timerPremiumStop() {
		getPremium.setTag(null);
		if (timerPremium != null) {
			timerPremium.purge();
			timerPremium.cancel();
		}
	}

	/**
	 * Computes the base stats page. Protection is the cannon's armor piercing times that of the
	 * cannonball subtype, truncated; example 120 times 1.25 gives 150. With an attachment the
	 * tower armor, ammo, damage and protection come from the attachment, while hull armor, health
	 * and fuel cost stay those of the ship.
	 */
	protected void initTankInfoBase() {
		Tank currentTank = app.getClientData().getCurrentTank();
		Goods towerGoods = currentTank.getTowerGoods();
		com.talbevan.tank.client.bean.goods.CannonGoods cannonBowGoods = (com.talbevan.tank.client.bean.goods.CannonGoods) currentTank.getCannonBowGoods();
		TankGoods tankGoods = Services.getInstance().getMarketUtils().getTankGoods(currentTank.getIdGoods());
		String armoringVal;
		String ammunitionVal;
		String protectionVal;
		String damageVal;
		boolean hasAttachment = currentTank.getAttachmentID() != null;
		if(hasAttachment) {
			TankGoods attachmentGoods = Services.getInstance().getMarketUtils().getAttachmentGoods(currentTank.getAttachmentID());
			Goods attachmentTowerGoods = Services.getInstance().getMarketUtils().getTowerGoods(attachmentGoods.getTowerGoodsID());
			CannonGoods uttachmentCannonGoods = Services.getInstance().getMarketUtils().getCannonGoods(attachmentGoods.getCannonGoodsID());
			float attachmentProjectileProtection = Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(attachmentGoods.getAmmoGroupId4()).getArmorPiercing();
			protectionVal = String.valueOf((int)(uttachmentCannonGoods.getArmorPiercing() * attachmentProjectileProtection));
			armoringVal = attachmentTowerGoods.getmArmoring();
			ammunitionVal = String.valueOf(attachmentGoods.getAmmo());
			damageVal =String.valueOf(uttachmentCannonGoods.getDamage());
		}else{
			armoringVal = towerGoods.getmArmoring();
			ammunitionVal = String.valueOf(tankGoods.getAmmo());

			float projectileProtection = (Services.getInstance().getMarketUtils().getCannonBallGoodsBySubtype(tankGoods.getAmmoGroupId4())).getArmorPiercing();
			protectionVal = String.valueOf((int)(cannonBowGoods.getArmorPiercing() * projectileProtection));
			damageVal = String.valueOf(cannonBowGoods.getDamage());
			
		}
		initTankInfoBase(hasAttachment, currentTank.getShipName(), resources.getString(R.string.tank_level_info, currentTank.getLevel()),
				tankGoods.getPictureId(), 
				String.valueOf(currentTank.getMaxHealth()), 
				String.valueOf(tankGoods.getmArmoring()), 
				armoringVal, 
				damageVal, 
				protectionVal, 
				ammunitionVal, tankGoods.getFuelCost().shortValue());
		
	}

	/**
	 * Fills the three magic slots in list order with entries whose limit is above zero and whose
	 * goods are known; a fourth qualifying entry finds no slot and is left out.
	 */
	private void initShipInfoMagic() {
		activity.setBackFromMagicInfoToTankInfo(true);
		magicContent1.setVisibility(View.INVISIBLE);
		magicContent2.setVisibility(View.INVISIBLE);
		magicContent3.setVisibility(View.INVISIBLE);
		
		magicArrow1.setVisibility(View.INVISIBLE);
		magicArrow2.setVisibility(View.INVISIBLE);
		magicArrow3.setVisibility(View.INVISIBLE);
		
		magic1.setEnabled(false);
		magic2.setEnabled(false);
		magic3.setEnabled(false);
		ClientData clientData = app.getClientData();
		List<MagicToShip> list = clientData.getCurrentTank().getMagicToShipList();
		if (list != null){
			int i = 0;
			for (MagicToShip magicToShip : list) {
				if (magicToShip.getLimit() > 0){
					final MagicGoods magicGoods = Services.getInstance().getMarketUtils().findMagicGoodsById(magicToShip.getMagicId());
					if (magicGoods == null){
						continue;
					}
					
					String shipTitle = Services.getInstance().getMarketUtils().findGoods(clientData.getCurrentTank().getIdGoods(), GoodsType.SHIPS).getStatisticTitle();
					TankFlurryAgent.logEvent("repair_kit_tap_inttree", "tank_name", shipTitle, "rep_kit_name", magicGoods.getId(), "player_level", clientData.getLevel());
					
					switch (i) {
					case 0:
						magic1.setEnabled(true);
						magic1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								redirectToMagicGoodsFromMenu = true;
								activity.redirectToMagicGoodsFromMenu(magicGoods);
							}
						});
						magicImg1.setImageDrawable(SoftResources.get(externalDir + "/" + magicToShip.getFolder()));
						magicTitle1.setText(magicGoods.getTitle());
						// The quantity text combines the ship's limit with the number owned.
						magicQuantity1.setText(resources.getString(R.string.magic_quantity, magicToShip.getLimit(), 
								Services.getInstance().getMarketUtils().findCountMagic(magicToShip.getMagicId())));
						magicContent1.setVisibility(View.VISIBLE);
						magicArrow1.setVisibility(View.VISIBLE);
						break;
					case 1:
						magic2.setEnabled(true);
						magic2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								redirectToMagicGoodsFromMenu = true;
								activity.redirectToMagicGoodsFromMenu(magicGoods);
							}
						});
						magicImg2.setImageDrawable(SoftResources.get(externalDir + "/" + magicToShip.getFolder()));
						magicTitle2.setText(magicGoods.getTitle());
						magicQuantity2.setText(resources.getString(R.string.magic_quantity, magicToShip.getLimit(), 
								Services.getInstance().getMarketUtils().findCountMagic(magicToShip.getMagicId())));
						magicContent2.setVisibility(View.VISIBLE);
						magicArrow2.setVisibility(View.VISIBLE);
						break;
					case 2:
						magic3.setEnabled(true);
						magic3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								redirectToMagicGoodsFromMenu = true;
								activity.redirectToMagicGoodsFromMenu(magicGoods);
							}
						});
						magicImg3.setImageDrawable(SoftResources.get(externalDir + "/" + magicToShip.getFolder()));
						magicTitle3.setText(magicGoods.getTitle());
						magicQuantity3.setText(resources.getString(R.string.magic_quantity, magicToShip.getLimit(), 
								Services.getInstance().getMarketUtils().findCountMagic(magicToShip.getMagicId())));
						magicContent3.setVisibility(View.VISIBLE);
						magicArrow3.setVisibility(View.VISIBLE);
						break;
					}
					i++;
				}
			}
		}
	}

	/**
	 * After an automatic login an invitation dialog replaces the news; otherwise only the first
	 * news entry is shown. In both cases every entry is stored by the news service and the list is
	 * discarded.
	 */
	private void showLastNews() {
		final Bundle extras = activity.getIntent().getExtras();
		if (extras != null && extras.getBoolean("autoLogin", false)) {
			final Dialog dialog = new Dialog(activity, R.style.MyDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.invitation_dialog);
			dialog.setCancelable(false);

			View close = dialog.findViewById(R.id.close);
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});

			final View yes = dialog.findViewById(R.id.yes);
			yes.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});

			if(!activity.isFinishing()) {
				dialog.show();
			}
		} else {
			News news = newsList.get(0);

			final Dialog dialog = new Dialog(activity, R.style.MyDialog3);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.confirm_dialog_container);
			LinearLayout dialogParent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
			for (int i = 0, count = dialogParent.getChildCount(); i < count; i++) {
				dialogParent.getChildAt(i).setVisibility(View.GONE);
			}

			View dialogView = dialogParent.findViewById(R.id.news_dialog);
			dialogView.setVisibility(View.VISIBLE);

			dialogView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});

			((TextView)dialogView.findViewById(R.id.title)).setText(resources.getString(R.string.pieceOfNews));

			TextView simple_dialog_text = (TextView)dialogView.findViewById(R.id.simple_dialog_header);
			// News text is HTML whose images come from the activity's image getter, and
			// LinkMovementMethod makes its links tappable.
			simple_dialog_text.setText(Html.fromHtml(news.getTextNews(), activity.getImageGetter(), null));
			simple_dialog_text.setMovementMethod(LinkMovementMethod.getInstance());

			dialogView.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});

			if(!activity.isFinishing()) {
				dialog.show();
			}
		}

		for(News news : newsList) {
			Services.getInstance().getNewsService().insert(news);
		}

		newsList.clear();
		newsList = null;
	}

	private void showLastLocation() {
		final Bundle extras = activity.getIntent().getExtras();
		if (extras != null) {
			final long locationID = extras.getLong("locationID");
			final long baseLocationID = extras.getLong("baseLocationID");
			final String host = extras.getString("host");
			// Removing the extra keeps later resumes from offering this location again.
			activity.getIntent().removeExtra("locationID");

			final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.confirm_dialog_container);
			LinearLayout dialogParent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
			for (int i = 0, count = dialogParent.getChildCount(); i < count; i++) {
				dialogParent.getChildAt(i).setVisibility(View.GONE);
			}

			View dialogView = dialog.findViewById(R.id.confirm_dialog);
			dialogView.setVisibility(View.VISIBLE);

			dialogView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});

			((TextView)dialogView.findViewById(R.id.title)).setText(resources.getString(R.string.notCompleteLocation));

			dialogView.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					v.setEnabled(false);
					activity.showWait(true);

					// With a base location and host the quest location is entered directly;
					// otherwise the last location is restored.
					if (baseLocationID != 0 && host != null) {
						LocationInfo locationInfo = new LocationInfo();
						locationInfo.setBaseLocationID(baseLocationID);
						locationInfo.setHost(host);

						PlayLocation pl = activity.getPlayLocation();
						pl.enterToLocation(activity, locationID, locationInfo, PlayLocation.PlayType.PLAY_QUEST, true);
					} else {						
						PlayLocation pl = activity.getPlayLocation();
						pl.goToLastLocation(activity, false);
					}	

					try {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});

			dialogView.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if(dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});

			if(!activity.isFinishing()) {
				dialog.show();
			}
		}
	}

	private void showTutorDialog() {
		// The preference is reset before the dialog shows, so it is offered once even if it is
		// dismissed.
		SharedPreference.savePreferences("firstLocation", FirstLocationState.NONE.name());
		final Dialog dialog = new Dialog(activity, R.style.MyDialog0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_dialog_container);
		LinearLayout dialogParent = (LinearLayout) dialog.findViewById(R.id.dialog_parent);
		for (int i = 0, count = dialogParent.getChildCount(); i < count; i++) {
			dialogParent.getChildAt(i).setVisibility(View.GONE);
		}

		View dialogView = dialog.findViewById(R.id.confirm_dialog);
		dialogView.setVisibility(View.VISIBLE);

		dialogView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});

		((TextView)dialogView.findViewById(R.id.title)).setText(resources.getString(R.string.tutorialDialog));

		dialogView.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				v.setEnabled(false);
				activity.showWait(true);

				PlayLocation pl = activity.getPlayLocation();
				pl.playTutor(activity);

				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});

		dialogView.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				activity.showWait(false);
				try {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()", e.getMessage());
				}
			}
		});

		if(!activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Releases the tutorial lock, so drags on the tree scroll it again.
	 */
	public void unlockTreeScroll() {
		treeScroll.setTag(null);
	}

	private void addShipToSurface(Ship ship) {
		activity.getSurfaceContent().addShip(ship);
		checkArmorContent();
	}

	/**
	 * The armor banner shows the armor waiting for purchase and its owned count, and is hidden
	 * when there is none or it is the default armor.
	 */
	public void checkArmorContent() {
		ArmorGoods goodsToPurchase = armorContent.getArmorGoodsToPurchase();
		if(goodsToPurchase != null){
			boolean defaultArmorGoods = marketUtils.isDefaultArmorGoods(goodsToPurchase);
			Armor armorById = app.getClientData().getArmorById(goodsToPurchase.getId());
			int count = 0;
			if(armorById != null){
				count = armorById.getCount();
			}
			if (!defaultArmorGoods) {
				armorContent.show();
				armorContent.updateArmorInfo(goodsToPurchase.getTitle(), count);
			}else{
				armorContent.hide();
			}
		}else{
			armorContent.hide();
		}
	}

	public void updateDefaultShip() {
		Tank tank = app.getClientData().getCurrentTank();
		addShipToSurface(tank);
	}

	public void updatePremium() {
		ClientData clientData = app.getClientData();

		// Infinite premium shows its own icon, replaces the icon's click with an information toast
		// and empties the countdown text.
		if(Boolean.TRUE.equals(clientData.getPremiumInfinity())) {
			premiumAccIcon.setImageDrawable(SoftResources.get(R.drawable.premium_unlim_icon));
			premiumAccIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					app.showToast(activity, activity.getString(R.string.prem_infinity_info));
				}
			});
			getPremium.setText("");
		}else {
			if ((clientData.getPremiumDays()) <= 0 && clientData.getPremiumBattles() <= 0) {
				getPremium.setText(resources.getString(R.string.getPremium));
				getPremium.setTag(null);
			} else if(getPremium.getTag() == null) {
				timerPremiumStop();

				getPremium.setTag("PREMIUM_START");
				timerPremium = new Timer();
				// The first tick runs at once and then every second at a fixed rate.
				timerPremium.scheduleAtFixedRate(new PremiumTask(), 0, 1000);
			}
		}
	}

	public void updateClientMoneyExp() {
		ClientData clientData = app.getClientData();

		gold.setText(String.valueOf(clientData.getPearls()));
		silver.setText(String.valueOf(clientData.getCoins()));
		clientExp.setText(String.valueOf(clientData.getFreeExperience()));

		activity.getSurfaceContent().updateAmplifier();
	}

	/**
	 * The pivot is in the view's own pixels, and scaling leaves the pivot point where it is on
	 * screen.
	 */
	public void zoom(View view, Float scaleX, Float scaleY, PointF pivot) {
		view.setPivotX(pivot.x);
		view.setPivotY(pivot.y);
		view.setScaleX(scaleX);
		view.setScaleY(scaleY);
	}

	/**
	 * Uses the tree item's own experience price, with no message and the new-tree layout.
	 */
	private void showOpenTreeItemDialog(String goodsTitle, TreeItem treeItem, int pearlsPrice, Goods goods) {
		showOpenTreeItemDialog(null, goodsTitle, treeItem, treeItem.getExperiencePrice(), pearlsPrice, goods, false);
	}

	public void showOpenTreeItemDialog(String msgTitle, final String goodsTitle, TreeItem treeItem, int experiencePrice, int pearlsPrice, Goods goods, boolean oldTree) {
		showOpenTreeItemDialog(msgTitle, goodsTitle, treeItem, null, experiencePrice, pearlsPrice, goods, oldTree);
	}

	public void showOpenTreeItemDialog(String msgTitle, final String goodsTitle, final TreeItem treeItem, Ship ship, final int experiencePrice, final int pearlsPrice, final Goods tankGood, boolean oldTree) {

		final Dialog treeItemOpenDialog = new Dialog(activity, R.style.MyDialog);
		treeItemOpenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		treeItemOpenDialog.setContentView(R.layout.open_item_dialog);
		treeItemOpenDialog.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				treeItemOpenDialog.dismiss();
			}
		});

		TextView learnText = (TextView) treeItemOpenDialog.findViewById(R.id.learn);
		String text;
		// The learn question is used for new trees, any pearl price or no message, with the
		// message above it when given; an old tree with no pearl price shows only the message.
		if (!oldTree || pearlsPrice > 0 || msgTitle == null) {
			text = "";
			if (goodsTitle != null && goodsTitle.length() != 0) {
				text = "<b>" + "\"" + goodsTitle + "\"" + "</b>";
			}
			text = resources.getString(R.string.learn, text + "?");
			if (msgTitle != null) {
				text = msgTitle + "<br>" + text;
			}
		} else {
			text = msgTitle;
		}
		learnText.setText(Html.fromHtml(text));

		TextView shipPrice = (TextView) treeItemOpenDialog.findViewById(R.id.ship_price);
		TextView freePrice = (TextView) treeItemOpenDialog.findViewById(R.id.free_price);

		View pearlsView = treeItemOpenDialog.findViewById(R.id.pearlsView);
		// The pearl option appears only for a positive price, red when the player has fewer
		// pearls.
		if(pearlsPrice > 0) {
			TextView pearlsPriceText = (TextView) treeItemOpenDialog.findViewById(R.id.pearls_price);
			pearlsPriceText.setText(Html.fromHtml("<img src=\"" + "progress_money2.png" + "\"/> " + pearlsPrice,
					activity.getImageGetter(), null));
			
			if(pearlsPrice > app.getClientData().getPearls()) {
				pearlsPriceText.setTextColor(Color.RED);
			}
			
			pearlsView.setVisibility(View.VISIBLE);
		}
		
		// Experience is taken from the ship first and the rest from free experience. Example:
		// price 500 with 320 ship experience shows 320 and 180 free, red if fewer than 180 free
		// are owned; a ship with no experience pays the whole price from free experience.
		Ship currentShipItem = ship != null ? ship : findShipItem(tree, treeItem);
		if (currentShipItem != null && currentShipItem.getShipExperience() > 0) {
			if (experiencePrice <= currentShipItem.getShipExperience()) {
				shipPrice.setText(Html.fromHtml("<img src=\"" + "ship_exp_icon.png" + "\"/> " + experiencePrice,
						activity.getImageGetter(), null));
				
			} else {
				shipPrice.setText(Html.fromHtml("<img src=\"" + "ship_exp_icon.png" + "\"/> " + currentShipItem.getShipExperience(),
						activity.getImageGetter(), null));
				
				int freeExpRequired = experiencePrice - currentShipItem.getShipExperience();
				freePrice.setText(Html.fromHtml("<img src=\"" + "client_exp_icon.png" + "\"/> " + freeExpRequired,
						activity.getImageGetter(), null));
				freePrice.setVisibility(View.VISIBLE);
				
				if (freeExpRequired > app.getClientData().getFreeExperience()) {
					freePrice.setTextColor(Color.RED);
				}
			}
		} else {
			shipPrice.setText(Html.fromHtml("<img src=\"" + "client_exp_icon.png" + "\"/> " + experiencePrice,
					activity.getImageGetter(), null));
			
			shipPrice.setVisibility(View.VISIBLE);
			
			if (experiencePrice > app.getClientData().getFreeExperience()) {
				shipPrice.setTextColor(Color.RED);
			}
		}

		View openExp = treeItemOpenDialog.findViewById(R.id.openExp);
		View openPearls = treeItemOpenDialog.findViewById(R.id.openPearls);
		// Old trees hide the experience option, leaving only pearls.
		if(oldTree) {
			treeItemOpenDialog.findViewById(R.id.expView).setVisibility(View.GONE);
		}

		// The two buttons differ only in the action sent, OPEN_ITEM or OPEN_ITEM_BY_PEARLS; the
		// server decides what is charged.
		openExp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				activity.showWait(true);
				treeItemOpenDialog.dismiss();

				ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.OPEN_ITEM);
				progressActionRequest.setTreeItemID(treeItem.getId());
				openItem(treeItem, progressActionRequest, tankGood, experiencePrice, pearlsPrice);
			}
		});

		openPearls.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				activity.showWait(true);
				treeItemOpenDialog.dismiss();

				ProgressActionRequest progressActionRequest = new ProgressActionRequest(ProgressAction.OPEN_ITEM_BY_PEARLS);
				progressActionRequest.setTreeItemID(treeItem.getId());
				openItem(treeItem, progressActionRequest, tankGood, experiencePrice, pearlsPrice);
			}
		});

		if(!activity.isFinishing()) {
			treeItemOpenDialog.show();
		}
	}

	/**
	 * Clears every voice option preference and the field together.
	 */
	public void unselectedMicroOptions() {
		SharedPreference.savePreferences(VoiceState.OFF.name(), false);
		SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), false);
		SharedPreference.savePreferences(VoiceState.VOICE.name(), false);
		SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), false);

		isVoiceDetection = false;
	}

	/**
	 * Handles the reply to an open request; OK clears the tree cache and clicks the module tab,
	 * which refetches the tree, then refreshes money, ship summary and economics.
	 */
	class OpenItemResponseListener implements WebListener<ProgressActionResponse> {
		
		private TreeItem treeItem;
		private Goods goods;
		private int experiencePrice;
		private int pearlsPrice;
		
		public OpenItemResponseListener(TreeItem treeItem, Goods goods,
				int experiencePrice, int pearlsPrice) {
			this.treeItem = treeItem;
			this.goods = goods;
			this.experiencePrice = experiencePrice;
			this.pearlsPrice = pearlsPrice;
		}

		@Override
		public void onError(final ErrorResponse errorResponse) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					app.showToast(activity, errorResponse.getMessage());
					ClientUtils.onErrorAction(errorResponse, activity);
					activity.showWait(false);
				}
			});
		}

		@Override
		public void onResponse(final ProgressActionResponse response) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					switch (response.getStatus()) {
					case OK:
						Services.getInstance().getMarketUtils().setNextTreeRequest(0);
						shipInfoModule.performClick();
						updateClientMoneyExp();
						initShipParams();
						simpleEconomicsContent.update();
						activity.showWait(false);
						break;
					case TREE_NOT_EXIST:
						app.showToast(activity, resources.getString(R.string.treeNotExist));
						activity.showWait(false);
						break;
					default:
						activity.showWait(false);
						break;
					}
				}
			});
		}

	}
}
