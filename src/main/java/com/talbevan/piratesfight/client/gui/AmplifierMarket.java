/*
 * Shows the player's amplifier goods as a scrollable grid of cells inside a Window, one GoodsItem
 * per goods. Each cell shows its prices (red when unaffordable), the owned count and a check mark
 * on the default amplifier. Tapping a cell opens a dialog: "hang it" sends a server request that
 * makes the amplifier the default, and "buy" opens a price dialog that hands the purchase to the
 * activity's shop content. A successful purchase calls onBuy, which recolours every cell against
 * the new balances. All cells read the shared ClientData from the app instance, and stock counts
 * are re-read from it whenever the window turns visible.
 */
package com.talbevan.piratesfight.client.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.content.TabShopTreeContent;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.piratesfight.client.gui.align.TableAligner;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.amplifier.AmplifierToDefRequest;
import com.talbevan.tank.common.net.bean.amplifier.AmplifierToDefResponse;
import com.talbevan.tank.common.net.bean.goods.amplifier.Amplifier;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

import java.util.ArrayList;
import java.util.List;

public class AmplifierMarket extends Window
{
	/**
	 * Layout sizes derived once in the constructor from the window size; GoodsItem reads them, so
	 * cells must be built after they are set.
	 */
	float TEXT_SIZE;
	float ROW_SIZE;
	float DELIM_Y;
	float DELIM_X;
	float IMAGE_SIZE;
	String boughtText = "";
	/**
	 * One cell per amplifier goods, in market-list order; used to recolour every cell and to clear
	 * every check mark.
	 */
	List<GoodsItem> items = new ArrayList<>();

	private PiratesFightApp app = PiratesFightApp.getInstance();
	private AligningContainer data;
	private ScrollContainer clipRect;
	private Aligner aligner;
	private Image indicator;

	public AmplifierMarket(final TabsMainActivity activity, float scale, boolean radioButtonGroup, Atlas.Item topPlashka, boolean drawFon)
	{
		super(activity.getResources().getString(R.string.angar_amplifier_goods_title),
				activity, 2.0f * scale, 1.5f * scale, radioButtonGroup, topPlashka, drawFon);

		// Cells are square and sized so three columns and two rows fit, e.g. a 2.0 by 1.5 area
		// gives min(0.6, 0.48) = 0.48, then DELIM_X = (2.0 - 1.44) * 0.95 / 4 = 0.133 and DELIM_Y
		// = (1.5 - 0.96) / 3 = 0.18.
		ROW_SIZE = Math.min(all.getHeight() * 0.4f, all.getWidth() * 0.24f);
		TEXT_SIZE = ROW_SIZE * 0.1f;
		DELIM_X = (all.getWidth() - ROW_SIZE * 3) * 0.95f / 4;
		DELIM_Y = (all.getHeight() - ROW_SIZE * 2) / 3;
		IMAGE_SIZE = ROW_SIZE * 0.5f;

		boughtText = activity.getResources().getString(R.string.fuel_bought).toUpperCase();

		// Starts at zero height; the TableAligner lays the added cells out with DELIM_X and
		// DELIM_Y gaps, and update() compares the resulting height with the scroll view.
		data = new AligningContainer(0, 0, all.getWidth(), 0, true, 0,
				BasePoint.TOP_CENTER, aligner = new TableAligner(DELIM_X, DELIM_Y));

		// Scroll indicator on the left edge stays hidden until update() finds the content taller
		// than the visible area.
		indicator = new Image(Atlas.arrow_right, 0, 0, 0.1f, 0.1f, true, 2, BasePoint.RIGHT_CENTER);
		indicator.setLeft(-all.getWidth()/2f + 0.1f);
		all.add(indicator);
		indicator.setVisible(false);

		// Goods the player already owns take the owned count as their stock; goods without a
		// player record keep the stock already held on the goods object.
		List<AmplifierGoods> amplifierGoods = Services.getInstance().getMarketUtils().getAmplifierGoodsList();
		ClientData clientData = app.getClientData();
		for(int i = 0; i < amplifierGoods.size(); i++)
		{
			final AmplifierGoods goods = amplifierGoods.get(i);
			Amplifier playerAmplifier = clientData.getAmplifierById(goods.getId());
			if(playerAmplifier != null) {
				goods.setLeftInStock(playerAmplifier.getCount());
			}

			// The anonymous subclass opens the main dialog on release before the default release
			// handling runs.
			GoodsItem goodsItem = new GoodsItem(goods, Atlas.plashka, -all.getWidth()/2, 0, ROW_SIZE, ROW_SIZE, true, 0,
					BasePoint.LEFT_CENTER) {
				@Override
				public boolean onUp(PointerInfo p) {
					showMainDialog(activity, goods, this);
					return super.onUp(p);
				}
			};
			// Sets the price colours and the check mark before the cell is shown.
			goodsItem.update(clientData);
			items.add(goodsItem);
			data.add(goodsItem);
		}

		// The scroll view clips the grid to the window's area.
		clipRect = new ScrollContainer(0, -all.getHeight()/2, all.getWidth(), all.getHeight(), true, 30
				, BasePoint.CENTER);
		clipRect.add(data);
		all.add(clipRect);
		clipRect.setClipMode(1);
	}

	/**
	 * Clears the check on every cell before checking the chosen one, so only that cell shows it
	 * afterwards.
	 */
	private void onInstall(GoodsItem goodsItem)
	{
		for (int i=0; i < items.size(); i++) {
			items.get(i).checkOff();
		}
		goodsItem.onInstall();
	}

	/**
	 * Asks the server to make this amplifier the default. Both callbacks are posted to the UI
	 * thread because they touch views. Only an OK response changes anything: the default id is
	 * stored in ClientData, a toast is shown, the activity refreshes its amplifier content, and
	 * the check moves to this cell. Any other response type is ignored.
	 */
	private void sendAmplifierToDefRequest(final TabsMainActivity activity, final AmplifierGoods amplifierGoods, final GoodsItem goodsItem)
	{
		WebClient client = WebClientSingleton.getInstance();
		AmplifierToDefRequest request = new AmplifierToDefRequest(amplifierGoods.getId());
		client.request(new WebRequest<>("/service/amplifier/to-def", request, AmplifierToDefResponse.class, new WebListener<AmplifierToDefResponse>() {
			public void onError(final ErrorResponse errorResponse) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.onErrorHandler(errorResponse);
					}
				});
			}

			public void onResponse(final AmplifierToDefResponse response) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						switch (response.getTypeResponseDefault())
						{
							case OK: {
								app.getClientData().setDefaultAmplifierID(amplifierGoods.getId());
								app.showToast(activity,
										amplifierGoods.getTitle() + " " + activity.getString(R.string.amplifier_to_default));
								activity.updateAmplifierContent();
								onInstall(goodsItem);
								break;
							}
							default:
								break;
						}
					}
				});
			}
		}));
	}

	/**
	 * Builds the price dialog with one virtual-currency button and one real-money button. Each
	 * button closes the dialog and sends a purchase of quantity 1 through the shop tree content. A
	 * purchase result of OK leads to onBuy.
	 */
	private void showBuyDialog(final TabsMainActivity activity, final AmplifierGoods good, final GoodsItem goodsItem)
	{
		final Dialog priceDlg = new Dialog(activity, R.style.MyDialog3);
		final ClientData clientData = PiratesFightApp.getInstance().getClientData();

		priceDlg.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		priceDlg.setContentView(R.layout.price_dlg_container);

		priceDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				activity.getTabShopTreeContent().dismissDialog(priceDlg);
			}
		});

		priceDlg.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getTabShopTreeContent().dismissDialog(priceDlg);
			}
		});

		// The virtual price is paid in experience when it has an experience cost, otherwise in
		// coins. For example, expCost 50 shows 50 with the experience icon and pays with
		// MoneyType.EXPERIENCE; expCost 0 shows the coin cost and pays with GAMEMANEY.
		final boolean useExp = good.getExpCost() > 0;

		if (useExp) {
			((ImageView)priceDlg.findViewById(R.id.virt_price_image_view)).
					setImageDrawable(SoftResources.get(R.drawable.exp_gold_icon));
			TextView textView = (TextView) priceDlg.findViewById(R.id.virt_price_text_view);
			textView.setText(String.valueOf(good.getExpCost()));
			if (good.getExpCost() > clientData.getFreeExperience())
				textView.setTextColor(android.graphics.Color.RED);
		} else {
			TextView textView = (TextView) priceDlg.findViewById(R.id.virt_price_text_view);
			textView.setText(String.valueOf(good.getCoinCost()));
			if (good.getCoinCost() > clientData.getCoins())
				textView.setTextColor(android.graphics.Color.RED);
		}

		// HTML body: the title in bold, then the description, then the goods count, all centred.
		StringBuilder description = new StringBuilder();
		description.append("<center><b>").append(good.getTitle()).append("</b><br/><br/>");
		description.append(good.getDescription()).append("<br>");
		description.append(good.getCount()).append(" ").append(activity.getString(R.string.count_cannonball)).append("</center>");

		TextView title = (TextView) priceDlg.findViewById(R.id.title);
		title.setText(Html.fromHtml(description.toString()));
		title.setGravity(Gravity.CENTER);
		title.setMovementMethod(new ScrollingMovementMethod());

		TextView realPrice = (TextView) priceDlg.findViewById(R.id.real_price_text_view);
		realPrice.setText(String.valueOf(good.getEuroCost()));
		// Red marks a price above the player's current pearl balance, matching the colour rule in
		// GoodsItem.update.
		if (good.getEuroCost() > clientData.getPearls())
			realPrice.setTextColor(android.graphics.Color.RED);

		final LinearLayout virtButton = (LinearLayout) priceDlg.findViewById(R.id.virt_price);
		virtButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getTabShopTreeContent().dismissDialog(priceDlg);
				activity.getTabShopTreeContent().
						sendRequest(GoodsType.AMPLIFIER_GOODS, useExp ? MoneyType.EXPERIENCE : MoneyType.GAMEMANEY, good, 1,
								TypeOperation.BUY, null, new TabShopTreeContent.GoodPurchaseListener() {

									@Override
									public void process(PurchaseResult res){
										if(res == PurchaseResult.OK) {
											onBuy(goodsItem);
											activity.updateAmplifierContent();
										}
									}
								});
			}
		});
		// Hides the virtual button when the selected virtual price is zero, e.g. a goods with both
		// expCost and coinCost at 0 can only be bought for real money.
		if ((useExp && good.getExpCost() == 0)  || (!useExp && good.getCoinCost() == 0))
			virtButton.setVisibility(View.GONE);

		LinearLayout realButton = (LinearLayout) priceDlg.findViewById(R.id.real_price);
		realButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getTabShopTreeContent().dismissDialog(priceDlg);
				activity.getTabShopTreeContent().
						sendRequest(GoodsType.AMPLIFIER_GOODS, MoneyType.REALMONEY, good, 1,
								TypeOperation.BUY, null, new TabShopTreeContent.GoodPurchaseListener() {

									@Override
									public void process(PurchaseResult res){
										if(res == PurchaseResult.OK) {
											onBuy(goodsItem);
										}
									}
								});
			}
		});
		// Hides the real-money button for goods without a euro price.
		if (good.getEuroCost() == 0)
			realButton.setVisibility(View.GONE);

		// The dialog is shown only while the activity is not finishing.
		if (!activity.isFinishing())
			priceDlg.show();
	}

	/**
	 * Recolours every cell against the balances after the purchase, then updates the bought cell's
	 * stock, icon and default state.
	 */
	public void onBuy(GoodsItem goodsItem)
	{
		ClientData clientData = app.getClientData();
		for(int i=0; i < items.size(); i++) {
			items.get(i).update(clientData);
		}

		goodsItem.onBuy();
	}

	/**
	 * Refreshes only on a hidden-to-visible change. Stock counts are re-read from ClientData and
	 * every cell is recoloured before the window is shown, so changes made elsewhere while it was
	 * hidden appear.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (!isVisible() && visible) {
			updateLeftInStock();
			ClientData clientData = app.getClientData();
			for(int i=0; i < items.size(); i++) {
				items.get(i).update(clientData);
			}
		}
		super.setVisible(visible);
	}

	/**
	 * "Hang it" appears only when three conditions hold: the goods is not already the default,
	 * market utils report it as purchased, and the player owns more than zero of it. "Buy" is
	 * always shown, and it closes this dialog after opening the price dialog.
	 */
	protected void showMainDialog(final TabsMainActivity activity, final AmplifierGoods good, final GoodsItem goodsItem)
    {
        Services.getInstance().getMarketUtils();
        boolean isDefault = Services.getInstance().getMarketUtils().isDefaultAmplifierGoods(good);
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);

        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tree_inner_armor_dialog);

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissDialog(dialog);
            }
        });

        TextView title = (TextView) dialog.findViewById(R.id.ammunitionTitle);
        TextView info = (TextView) dialog.findViewById(R.id.ammunitionDescription);

		title.setText(new StringBuilder(good.getTitle()));
		String amount = "";
		// The count line is appended only when there is a description; otherwise the description
		// view keeps its layout text.
		if(good.getDescription() != null)
		{
			amount = "\n" + String.valueOf(good.getCount()) + activity.getString(R.string.count_cannonball);
			info.setText(Html.fromHtml(new StringBuilder(good.getDescription()).append(amount).toString()));
		}

        TextView hang = (TextView) dialog.findViewById(R.id.armor_hang_tank);
        TextView buy = (TextView) dialog.findViewById(R.id.armor_buy_tank);

		if(!isDefault &&
				Services.getInstance().getMarketUtils().isPurchaseGood(good.getGoodsType(), good.getId())) {
			Amplifier amplifier = app.getClientData().getAmplifierById(good.getId());
			if(amplifier != null && amplifier.getCount() > 0) {
				hang.setVisibility(View.VISIBLE);
				hang.setText(activity.getString(R.string.hangIt));
				hang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendAmplifierToDefRequest(activity, good, goodsItem);
						activity.dismissDialog(dialog);
					}
				});
			} else {
				hang.setVisibility(View.GONE);
			}
		} else {
			hang.setVisibility(View.GONE);
		}
        buy.setVisibility(View.VISIBLE);
        buy.setText(activity.getString(R.string.buy));
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyDialog(activity, good, goodsItem);
                activity.dismissDialog(dialog);
            }
        });

        if (!activity.isFinishing())
            dialog.show();
    }

	/**
	 * One grid cell: stacked price rows, a check mark, the goods picture, the owned-count label
	 * and the title, all positioned from ROW_SIZE and TEXT_SIZE of the enclosing market.
	 */
	class GoodsItem extends TouchableContainer
    {
    	Text coinText = null, goldText = null, expText = null;
    	Image coin = null, gold = null, exp = null;
    	AmplifierGoods goods;
    	Image check = null;
    	float COST_SIZE;
    	float c ;
    	float h;
    	float delim;
    	float tleft;
    	Image image;
    	Text leftAmplifier;
    	Text titleView;
		public GoodsItem(AmplifierGoods good, Atlas.Item Texture, float left, float top,
						 float width, float height, boolean aspectRatio,
						 int ID, BasePoint anchor) {
			super(Texture, left, top, width, height, aspectRatio, ID, anchor);
			goods = good;
			// Price rows stack downward from h in the order experience, coin, euro, and only
			// prices above zero get a row. Each row moves h down by c = COST_SIZE * 4/3; for
			// example, COST_SIZE 0.03 gives steps of 0.04.
			COST_SIZE = TEXT_SIZE * 0.8f;
			c = COST_SIZE * 2 / 1.5f;
			h= ROW_SIZE/2 - COST_SIZE;
			delim = COST_SIZE / 4;
			tleft = ROW_SIZE * 0.07f;
			if (good.getExpCost() > 0) {
				expText = new Text(tleft + COST_SIZE + COST_SIZE / 6, h+COST_SIZE/10, Integer.toString(good.getExpCost()),
						"arial.ttf", COST_SIZE, Color.WHITE, true, 3, BasePoint.LEFT_CENTER);
				exp = new Image(Atlas.gold_exp2, tleft, h, COST_SIZE + COST_SIZE / 10, COST_SIZE, true, 3, BasePoint.LEFT_CENTER);
				exp.useFiltering(true);
				add(exp);
				add(expText);
				h -= c;
			}
			if (good.getCoinCost() > 0) {
				coinText = new Text(tleft + COST_SIZE + COST_SIZE / 6, h+COST_SIZE/10, Integer.toString(good.getCoinCost()),
						"arial.ttf", COST_SIZE, Color.WHITE, true, 3, BasePoint.LEFT_CENTER);
				coin = new Image(Atlas.coin_statistic, tleft, h, COST_SIZE * 1, COST_SIZE, true, 3, BasePoint.LEFT_CENTER);
				coin.useFiltering(true);
				add(coin);
				add(coinText);
				h -= c;
			}
			if (good.getEuroCost() > 0) {
				goldText = new Text(tleft + COST_SIZE + COST_SIZE / 6, h+COST_SIZE/10, Integer.toString(good.getEuroCost()),
						"arial.ttf", COST_SIZE, Color.WHITE, true, 3, BasePoint.LEFT_CENTER);
				gold = new Image(Atlas.gold_icon, tleft, h, COST_SIZE * 1, COST_SIZE, true, 3, BasePoint.LEFT_CENTER);
				gold.useFiltering(true);
				add(gold);
				add(goldText);
				h -= c;
			}

			// Check mark anchored at the cell's top-right, hidden until the goods becomes the
			// default.
			check = new Image(Atlas.check, width, height/2f, COST_SIZE * 2, COST_SIZE * 2, true, 3, BasePoint.RIGHT_TOP);
			check.useFiltering(true);
			check.setVisible(false);
			add(check);

			// With nothing in stock the greyed picture is used, e.g. "ship.png" becomes
			// "ship_disabled.png"; update and updateIcon repeat this rule.
			String imagePath = good.getLeftInStock() > 0 ? good.getPictureId() : good.getPictureId().replace(".png", "_disabled.png");
			image = new Image(imagePath, ROW_SIZE / 2, IMAGE_SIZE/5, IMAGE_SIZE, IMAGE_SIZE, true, 1, BasePoint.CENTER);
			image.useFiltering(true);
			add(image);

			// A stock of 3 shows "X3"; a stock of zero or below shows an empty label.
			String leftText = good.getLeftInStock() > 0 ? "X" + String.valueOf(good.getLeftInStock()) : "";
			leftAmplifier = new Text(ROW_SIZE/2f, image.getTop() - IMAGE_SIZE/2f - TEXT_SIZE/2f,
					leftText, "arial.ttf", TEXT_SIZE * 0.9f, Color.WHITE, true, 1, BasePoint.CENTER);
			add(leftAmplifier);

			String title = good.getTitle();
			titleView = new Text(ROW_SIZE/2f, leftAmplifier.getTop() - 1.3f * TEXT_SIZE,
					title, "b_arial.ttf", TEXT_SIZE, Color.WHITE, true,
					1, BasePoint.CENTER);
			titleView.setMaxLineWidth(width * 0.9f);
			titleView.setLineAlign(0.5f);
			add(titleView);
		}

		public void checkOn()
		{
			check.setVisible(true);
		}

		public void checkOff()
		{
			check.setVisible(false);
		}

		@Override
		public boolean onPress(PointerInfo p) {
			return super.onPress(p);
		}

		@Override
		public boolean onCancel(PointerInfo p) {
			return super.onCancel(p);
		}

		@Override
		public boolean onUp(PointerInfo p) {
			return super.onUp(p);
		}

		/**
		 * Colours each shown price red when it exceeds the matching balance, then refreshes the
		 * stock label and picture. The check is only ever turned on here; turning it off is left
		 * to checkOff.
		 */
		public void update(ClientData clientData)
		{
			if (expText != null) {
				expText.setColor(goods.getExpCost() > clientData.getFreeExperience() ? Color.RED : Color.WHITE);
			}
			if (coinText != null) {
				coinText.setColor(goods.getCoinCost() > clientData.getCoins() ? Color.RED : Color.WHITE);
			}
			if (goldText != null) {
				goldText.setColor(goods.getEuroCost() > clientData.getPearls() ? Color.RED : Color.WHITE);
			}

			if(clientData.getDefaultAmplifierID() != null) {
				if(clientData.getDefaultAmplifierID().equals(goods.getId())) {
					check.setVisible(true);
				}
			}

			String left = goods.getLeftInStock() > 0 ? "X" + String.valueOf(goods.getLeftInStock()) : "";
			leftAmplifier.setText(left);

			String imagePath = goods.getLeftInStock() > 0 ? goods.getPictureId() : goods.getPictureId().replace(".png", "_disabled.png");
			image.setTexture(imagePath);
		}

		public void updateIcon()
		{
			String imagePath = goods.getLeftInStock() > 0 ? goods.getPictureId() : goods.getPictureId().replace(".png", "_disabled.png");
			image.setTexture(imagePath);
		}

		/**
		 * After a purchase the price labels are removed, and the bought amount is added to the
		 * stock, e.g. count 5 with stock 2 gives 7. The goods is registered in ClientData and
		 * becomes the default when none is set yet.
		 */
		public void onBuy()
		{
			if (coin != null) {remove(coin); }
			if (coinText != null) {remove(coinText); }
			if (gold != null) {remove(gold); }
			if (goldText != null) {remove(goldText); }
			if (exp != null) {remove(exp); }
			if (expText != null) {remove(expText); }

			int left = goods.getCount() + goods.getLeftInStock();
			goods.setLeftInStock(left);

			String leftString = left > 0 ? "X" + String.valueOf(left) : "";
			leftAmplifier.setText(leftString);

			PiratesFightApp.getInstance().getClientData().addAmplifierGoods(goods);

			if(app.getClientData().getDefaultAmplifierID() == null) {
				app.getClientData().setDefaultAmplifierID(goods.getId());
				onInstall();
			}

			updateIcon();
		}

		public void onInstall() {
			checkOn();
		}
    }

	/**
	 * The indicator shows only when the grid is taller than the view. Its top moves from -0.1 to
	 * -0.9 of the window height as the scroll fraction goes from 0 to 1, clamped. For example, a
	 * grid 1.5 taller than the view scrolled by 0.75 gives fraction 0.5 and top -0.5 of the
	 * height.
	 */
	public void update()
	{
		final float indicatorSize = 0.1f;
		final float indicatorLength = 0.8f;
		float scrollY = - clipRect.getScrollY();
		indicator.setVisible(data.getHeight() > clipRect.getHeight());
		indicator.setTop(-all.getHeight() * indicatorSize -
				Geom.clamp(scrollY / (data.getHeight() - clipRect.getHeight()), 0, 1) *
						(all.getHeight() * indicatorLength));
	}

	/**
	 * Same stock rule as the constructor: only goods with a player record get their stock
	 * overwritten with the owned count.
	 */
	public void updateLeftInStock() 
	{
		List<AmplifierGoods> amplifierGoods = Services.getInstance().getMarketUtils().getAmplifierGoodsList();
		ClientData clientData = app.getClientData();
		for(int i = 0; i < amplifierGoods.size(); i++)
		{
			AmplifierGoods goods = amplifierGoods.get(i);
			Amplifier playerAmplifier = clientData.getAmplifierById(goods.getId());
			if(playerAmplifier != null) {
				goods.setLeftInStock(playerAmplifier.getCount());
			}
		}
	}
}
