/*
 * Runs the limited-time offer shown as a badge on the main view: it asks the server for the
 * current offer, counts its remaining time down on the badge, builds a dialog that lists the
 * offer's contents, and sends the purchase. It also shows a separate skip-tank offer, which is
 * cached as JSON in shared preferences until it is bought, cancelled or reported inactive. A
 * java.util.Timer fires every second and posts to the UI thread, which sends a message to
 * offerHandler; the handler lowers offerLeft and updates both timer labels. checkOffer stores
 * offerLeft before a dialog builder calls updateLeftTime, so the countdown starts from the new
 * value. The pause flag is shared by hideoff, which sets it, and show(), which clears it. While it
 * is set, each tick hides the badge instead of drawing the time.
 */
package com.talbevan.piratesfight.client.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataUpdateType;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MagicGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MarketUtils;
import com.talbevan.piratesfight.client.gui.android.image_getter.ScalableImageGetter;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.award.AbstractAwardItem;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;
import com.talbevan.tank.common.net.bean.offer.dynamic.DynamicOfferRequest;
import com.talbevan.tank.common.net.bean.offer.dynamic.DynamicOfferResponse;
import com.talbevan.tank.common.net.bean.offer.tank.SkipTankOfferRequest;
import com.talbevan.tank.common.net.bean.offer.tank.SkipTankOfferResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DynamicOfferContent {
    private TabsMainActivity activity;
    private WebClient webClient;
    private PiratesFightApp app;

    private Timer timerOffer;
    /**
     * Remaining offer time in milliseconds; each handler tick subtracts 1000, and zero or less
     * means there is no running offer.
     */
    private long offerLeft;
    private TextView offerLeftTime;
    /**
     * Timer label inside the most recently built offer dialog; null until a dialog has been built,
     * and afterwards it keeps pointing at the last one.
     */
    private TextView offerDialogLeftTime;
    private View offerContainer;
    private ImageView offerIcon;

    /**
     * While true, every tick hides the badge and does not draw the time; only show() sets it back
     * to false.
     */
    private boolean pause;
    private Animation animation;

    /**
     * Resolves tank, cannonball, magic and amplifier ids from the offer into goods with titles,
     * counts and picture file names.
     */
    private MarketUtils marketUtils = Services.getInstance().getMarketUtils();

    /**
     * Path of the external "resources" directory; picture file names from the goods are appended
     * to it to load their icons.
     */
    private String externalDir;
    /**
     * Display size in pixels, read once in the constructor; text and item sizes in the dialogs are
     * fractions of it.
     */
    private int displayWidth, displayHeight;
    /**
     * Last offer dialog built by either builder; hideoff dismisses it if it is still showing. The
     * skip-tank dialog is not stored here.
     */
    private Dialog offerDialog;
    /**
     * Becomes true the first time either offer dialog is actually shown; nothing in this class
     * sets it back to false.
     */
    private boolean isOnceShown;
    private ImageGetter imageGetter;
    private ScalableImageGetter scalableImageGetter;

    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * this object; OfferTask already posts to the UI thread before it sends a message here.
     */
    final Handler offerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (offerLeft > 0) {
                // Splits the milliseconds into h:m:s before the decrement, so the text shows the
                // value from before this tick. Example: 3725000 ms gives sec 3725, min 62, hour 1,
                // then sec 5 and min 2, so the label reads "01:02:05" and offerLeft becomes
                // 3724000.
                int sec = (int) (offerLeft / 1000);
                int min = sec / 60;
                int hour = min / 60;
                sec %= 60;
                min %= 60;
                offerLeft -= 1000;
                // While paused the timer keeps running and the remaining time keeps falling; each
                // tick only hides the badge again.
                if (!pause) {
                    StringBuilder time = new StringBuilder(String.format("%02d:%02d:%02d", hour, min, sec));
                    offerLeftTime.setText(time);
                    if (offerDialogLeftTime != null) {
                        offerDialogLeftTime.setText(time);
                    }
                    // isShown is false while the badge or any ancestor is hidden, so the first
                    // visible tick after a hide shows the badge and starts the scale animation
                    // once.
                    if (!offerContainer.isShown()) {
                        offerContainer.setVisibility(View.VISIBLE);
                        offerIcon.startAnimation(animation);
                    }
                } else {
                    hideoffer();
                }

            } else {
                finish();
            }
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler
            // does nothing there.
            return false;
        }
    });


    /**
     * Looks up the badge views in the activity's main view, so that view must already contain the
     * offer container. The display size is read once here.
     */
    public DynamicOfferContent(TabsMainActivity activity) {
        this.activity = activity;
        webClient = activity.getWebClient();
        app = PiratesFightApp.getInstance();
        offerContainer = activity.getMainView().findViewById(R.id.newbie_offer_container);
        offerLeftTime = (TextView) offerContainer.findViewById(R.id.newbie_offer_timer);
        offerIcon = (ImageView) offerContainer.findViewById(R.id.newbie_offer_icon);
        offerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the dialog is built, so repeated taps do not send more requests.
                // Both dialog builders enable it again, and so do an answer without an offer and a
                // request that fails.
                offerContainer.setEnabled(false);
                checkOffer(false);
            }
        });
        // Scale animation that plays on the badge icon each time a tick makes the badge visible.
        animation = AnimationUtils.loadAnimation(activity, R.anim.anim_scale);
        this.externalDir = FileUtils.createExternalDir(activity, "resources").toString();
        int[] size = Services.getInstance().getAndroidUIService().getDisplaySize(activity);
        displayWidth = size[0];
        displayHeight = size[1];

        imageGetter = new ImageGetter();
        scalableImageGetter = new ScalableImageGetter(activity, 1.0F);
    }

    /**
     * Same as the full addDofferItem, but without the gold-set marker.
     */
    private void addDofferItem(Dialog offerDialog, LinearLayout container, String description, Drawable drawable, int itemSize) {
        addDofferItem(offerDialog, container, description, drawable, false, itemSize);
    }

    /**
     * Hides before stopping. hideoff clears the icon animation only when offerLeft is already zero
     * or less; if hideoffer runs synchronously here, timerOfferStop only zeroes it afterwards. A
     * hide posted from another thread runs after the zeroing.
     */
    private void finish() {
        hideoffer();
        timerOfferStop();
    }

    /**
     * Must run on the UI thread, which hideoffer ensures. Setting pause keeps later ticks hiding
     * the badge until show() is called.
     */
    private void hideoff() {
        pause = true;
        offerContainer.setVisibility(View.GONE);
        // The animation is kept while time remains, so a badge that is only paused can still show
        // it again.
        if (offerLeft <= 0) {
            offerIcon.clearAnimation();
        }

        if (offerDialog != null && offerDialog.isShowing()) {
            activity.dismissDialog(offerDialog);
        }
    }

    /**
     * Shows the wait indicator and posts the buy request for this offer id. The response result
     * chooses between success, a no-money dialog and a toast; onError passes the error to the
     * activity's handler.
     */
    private void offerBuy(long id) {
        activity.showWait(true);
        DynamicOfferRequest dr = new DynamicOfferRequest();
        dr.setId(id);
        webClient.request(new WebRequest<>("/service/dynamic-offer/buy", dr, DynamicOfferResponse.class
                , new WebListener<DynamicOfferResponse>() {
            @Override
            public void onError(ErrorResponse error) {
                activity.onErrorHandler(error);
            }

            @Override
            public void onResponse(DynamicOfferResponse response) {
                switch (response.getOfferResult()) {
                    case PURCHASE_OK:
                        // A successful purchase stops the countdown and hides the badge, then
                        // onBuy refreshes goods, tanks, consumables and money from the server.
                        finish();
                        app.showToast(activity, activity.getString(R.string.buy_item_ok));
                        onBuy();
                        break;
                    case PURCHASE_NO_MONEY: {
                        // Posted with runOnUiThread so the dialog is built on the UI thread,
                        // whichever thread delivers the response.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.getPlayLocation().showNoMoneyDialogBuyPlace(activity);
                            }
                        });
                        break;
                    }
                    case INTERNAL_SERVER_ERROR: {
                        app.showToast(activity, activity.getString(R.string.internal_error));
                        break;
                    }
                    // These four results all show the same cancellation toast and leave the offer
                    // and its countdown unchanged.
                    case PURCHASE_CANCEL:
                    case OFFER_GOODS_NOT_EXIST:
                    case NOT_ACTIVE:
                    case INCORRECT_REQUEST:
                        app.showToast(activity, activity.getString(R.string.newPlaceCanceled));
                        break;
                }
                activity.showWait(false);
            }
        }
        ));
    }

    /**
     * Asks the player to confirm the purchase. Yes sends offerBuy, closes this dialog and then
     * runs doneAction, which the caller uses to close the offer dialog. No, close and back only
     * close this dialog.
     */
    private void showConfirmDlg(final DynamicOfferResponse response, final Runnable doneAction) {
        final Dialog dlg = new Dialog(activity, R.style.MyDialog3);

        // HTML text that puts the image after the price. For a price of 99 it reads the quoted
        // title, then ": 99", then the img tag, which activity.getImageGetter() resolves when
        // fromHtml parses it.
        String goodTitle = "\"" + activity.getString(R.string.doffer_title3) + "\"" + ": " + response.getOfferPrice() + "<img src=\"progress_money2.png\"/>";
        String mess = activity.getString(R.string.buyGood, goodTitle);

        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.confirm_dialog);
        final TextView view = (TextView) dlg.findViewById(R.id.title);
        view.setText(Html.fromHtml(mess, activity.getImageGetter(), null));
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.dismissDialog(dlg);
            }
        });
        dlg.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerBuy(response.getId());
                activity.dismissDialog(dlg);
                doneAction.run();
            }
        });
        dlg.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissDialog(dlg);
            }
        });

        dlg.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissDialog(dlg);
            }
        });
        // The dialog is not shown when the activity is finishing, because a window cannot be
        // attached to a finishing activity.
        if (!activity.isFinishing()) {
            dlg.show();
        }
    }

    /**
     * Builds the item-based offer dialog on the UI thread and stores it in the offerDialog field
     * so hideoff can close it. Each part of the offer becomes one tile in the d_offer_container
     * layout, and all tiles share one size chosen from how many there are.
     */
    private void showOfferMessage(final DynamicOfferResponse response) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog offerDialog = new Dialog(activity, R.style.MyDialog4);
                DynamicOfferContent.this.offerDialog = offerDialog;

                offerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                offerDialog.setContentView(R.layout.doffer_dlg_container);
                LinearLayout offerContainer = (LinearLayout) offerDialog.findViewById(R.id.d_offer_container);

                TextView price = (TextView) offerDialog.findViewById(R.id.offer_price);
                price.setText(String.valueOf(response.getOfferPrice()));

                TextView tv = (TextView) offerDialog.findViewById(R.id.dofferTitle);
                // Text sizes are in pixels and scale with the display height. At 720 px the title
                // is 72 px, the subtitle 28.8 px, and the description and both prices 36 px.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayHeight * 0.10f);
                tv = (TextView) offerDialog.findViewById(R.id.dofferTitle2);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayHeight * 0.04f);
                float tf = displayHeight * 0.05f;
                tv = (TextView) offerDialog.findViewById(R.id.dofferDescr);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tf);

                tv = (TextView) offerDialog.findViewById(R.id.dofferOldPrice);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tf);
                tv.setText(String.valueOf(response.getOldPrice()));
                tv = (TextView) offerDialog.findViewById(R.id.dofferNewPrice);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tf);
                tv.setText(String.valueOf(response.getOfferPrice()));

                // Stored in the field so offerHandler also writes the countdown into this dialog
                // on every tick.
                offerDialogLeftTime = (TextView) offerDialog.findViewById(R.id.newbie_offer_left_time);
                int slots = response.getSlots();
                // the item size depends on how many items the offer contains
                int itemsCount = 0;
                // Each premium, discount, coin or skill-point part counts once. Each id in the
                // lists counts once, duplicates and ids that do not resolve included, and free
                // slots count once.
                if (response.isPremiumInfinity()) itemsCount++;
                if (response.getPremiumDays() > 0) itemsCount++;
                if (response.getPremiumBattles() > 0) itemsCount++;
                if (response.getDiscountPoints() > 0) itemsCount++;
                if (response.getCoins() > 0) itemsCount++;
                if (response.getFreeSkillPoints() > 0) itemsCount++;
                if (response.getTankIds() != null) itemsCount += response.getTankIds().size();
                if (response.getPremiumEquipmentsTankIds() != null)
                    itemsCount += response.getPremiumEquipmentsTankIds().size();
                if (response.getCannonBallIds() != null) itemsCount += response.getCannonBallIds().size();
                if (response.getMagicIds() != null) itemsCount += response.getMagicIds().size();
                if (response.getAmplifierIds() != null) itemsCount += response.getAmplifierIds().size();
                if (slots > 0) itemsCount++;
                // Five or more items use smaller tiles. With displayWidth 1280, five items give
                // (int) 230.4 = 230 px and four give (int) 249.6 = 249 px.
                int itemSize = (int) ((itemsCount > 4 ? displayWidth * 0.18 : displayWidth * 0.195));
                if (response.isPremiumInfinity()) {
                    addDofferItem(offerDialog, offerContainer, activity.getString(R.string.doffer_prem_infinity), SoftResources.get(R.drawable.premium_unlim_icon), itemSize);
                }
                if (response.getPremiumDays() > 0) {
                    // The plural string is used for more than one day; exactly one day uses the
                    // singular.
                    String s = response.getPremiumDays() + " " + (response.getPremiumDays() > 1 ? activity.getString(R.string.premiumDays) : activity.getString(R.string.premiumDay));
                    addDofferItem(offerDialog, offerContainer, s, SoftResources.get(R.drawable.premium_icon), itemSize);
                }
                if (response.getPremiumBattles() > 0) {
                    addDofferItem(offerDialog, offerContainer, activity.getString(R.string.doffer_prem_battles, response.getPremiumBattles()), SoftResources.get(R.drawable.premium_icon), itemSize);
                }

                if (response.getDiscountPoints() > 0) {
                    addDofferItem(offerDialog, offerContainer, activity.getString(R.string.dp_offer, response.getDiscountPoints()), SoftResources.get(R.drawable.discount_points_icon), itemSize);
                }
                if (response.getCoins() > 0) {
                    addDofferItem(offerDialog, offerContainer, activity.getString(R.string.doffer_coins, response.getCoins()), SoftResources.get(R.drawable.chartboost_icon), itemSize);
                }
                if (response.getFreeSkillPoints() > 0) {
                    addDofferItem(offerDialog, offerContainer, activity.getString(R.string.doffer_free_skill_points, response.getFreeSkillPoints()), SoftResources.get(R.drawable.icon_skillpoint_free), itemSize);
                }

                // Each resolved tank uses up one slot. While slots stays at 0 or above, the tank
                // tile also mentions the extra slot. With slots 2 and three tanks, slots goes to
                // 1, 0 and -1, so the first two tiles carry the note and the third does not.
                if (response.getTankIds() != null && !response.getTankIds().isEmpty()) {
                    for (Long tankId : response.getTankIds()) {
                        Goods tg = marketUtils.getTankGoods(tankId);
                        if (tg != null) {
                            slots--;
                            if (slots >= 0) {
                                addDofferItem(offerDialog, offerContainer, tg.getTitle() + "\n" + activity.getString(R.string.doffer_additional_slot), SoftResources.get(externalDir + "/" + tg.getPictureId()), itemSize);
                            } else {
                                addDofferItem(offerDialog, offerContainer, tg.getTitle(), SoftResources.get(externalDir + "/" + tg.getPictureId()), itemSize);
                            }
                        }
                    }
                }

                // Premium equipment tiles use the tank picture with its ".png" replaced by
                // "_disabled.png", and they are the only tiles that show the gold-set marker.
                if (response.getPremiumEquipmentsTankIds() != null) {
                    for (Long tankId : response.getPremiumEquipmentsTankIds()) {
                        Goods tg = marketUtils.getTankGoods(tankId);
                        if (tg != null) {
                            String picID = tg.getPictureId().replace(".png", "_disabled.png");
                            addDofferItem(offerDialog, offerContainer, activity.getString(R.string.doffer_prem_equipments) + "\n" + tg.getTitle(), SoftResources.get(externalDir + "/" + picID), true, itemSize);
                        }
                    }
                }
                // Repeated ids are merged into one tile whose amount is pack count times repeats.
                // For ids [7, 7, 9] the map is {7=2, 9=1}, so if id 7 holds 5 per pack its tile
                // shows 10. HashMap iteration order decides the order of the tiles.
                if (response.getCannonBallIds() != null && !response.getCannonBallIds().isEmpty()) {
                    Map<Long, Integer> counterMap = new HashMap<Long, Integer>();
                    for (Long id : response.getCannonBallIds()) {
                        Integer count = counterMap.get(id);
                        if (count == null) count = 0;
                        counterMap.put(id, count + 1);
                    }
                    for (Map.Entry<Long, Integer> entry : counterMap.entrySet()) {
                        CannonBallGoods cbi = marketUtils.getCannonBallGoods(entry.getKey());
                        if (cbi != null) {
                            String s = cbi.getCount() * entry.getValue()
                                    + activity.getString(R.string.count_cannonball)
                                    + "\n"  + cbi.getTitle();
                            addDofferItem(offerDialog, offerContainer, s, SoftResources.get(externalDir + "/" + cbi.getPictureId()), itemSize);
                        }
                    }

                }
                // Magic goods are grouped and counted the same way as cannonballs, and they use
                // the same count string.
                if (response.getMagicIds() != null && !response.getMagicIds().isEmpty()) {
                    Map<Long, Integer> counterMap = new HashMap<Long, Integer>();
                    for (Long id : response.getMagicIds()) {
                        Integer count = counterMap.get(id);
                        if (count == null) count = 0;
                        counterMap.put(id, count + 1);
                    }
                    for (Map.Entry<Long, Integer> entry : counterMap.entrySet()) {
                        MagicGoods mInfo = marketUtils.getMagicGoods(entry.getKey());
                        if (mInfo != null) {
                            String s = mInfo.getCount() * entry.getValue()
                                    + activity.getString(R.string.count_cannonball)
                                    + "\n"  + mInfo.getTitle();
                            addDofferItem(offerDialog, offerContainer, s, SoftResources.get(externalDir + "/" + mInfo.getPictureId()), itemSize);
                        }
                    }

                }
                // Amplifiers are grouped the same way; ids that marketUtils cannot resolve produce
                // no tile.
                if (response.getAmplifierIds() != null && !response.getAmplifierIds().isEmpty()) {
                    Map<Long, Integer> counterMap = new HashMap<Long, Integer>();
                    for (Long id : response.getAmplifierIds()) {
                        Integer count = counterMap.get(id);
                        if (count == null) count = 0;
                        counterMap.put(id, count + 1);
                    }
                    for (Map.Entry<Long, Integer> entry : counterMap.entrySet()) {
                        AmplifierGoods entrys = marketUtils.getAmplifierGoods(entry.getKey());
                        if (entrys != null) {
                            String s = entrys.getCount() * entry.getValue()
                                    + activity.getString(R.string.count_cannonball)
                                    + "\n"  + entrys.getTitle();
                            addDofferItem(offerDialog, offerContainer, s, SoftResources.get(externalDir + "/" + entrys.getPictureId()), itemSize);
                        }
                    }
                }
                // Only slots left after the tank loop get a separate tile. With slots 3 and two
                // tanks, one slot tile remains; if there were more tanks than slots, slots is
                // negative and no slot tile is added.
                if (slots > 0) {
                    addDofferItem(offerDialog, offerContainer, activity.getString(R.string.doffer_slots, slots), SoftResources.get(R.drawable.d_offer_slot), itemSize);
                }

                View view = offerDialog.findViewById(R.id.offer_later_btn);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(offerDialog);
                    }
                });

                // Buying goes through showConfirmDlg. The offer dialog is closed on the UI thread
                // only after the player confirms, so saying no leaves it open.
                offerDialog.findViewById(R.id.offer_buy_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable doneAction = new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.dismissDialog(offerDialog);
                                    }
                                });
                            }
                        };
                        showConfirmDlg(response, doneAction);
                    }
                });

                // isOnceShown is set only when the dialog really appeared, not when the activity
                // was finishing.
                if (!activity.isFinishing()) {
                    offerDialog.show();
                    isOnceShown = true;
                }
                // Reaches the field through DynamicOfferContent.this because the local
                // offerContainer layout above has the same name.
                DynamicOfferContent.this.offerContainer.setEnabled(true);
                // Starts the one-second timer if time remains and no timer runs yet; otherwise it
                // finishes and hides the badge.
                updateLeftTime();
            }
        });
    }

    /**
     * Dialog for offers that come with their own HTML message. Unlike the item-based dialog, its
     * buy button sends the purchase at once, without a confirmation step.
     */
    private void showOfferMessageOld(final DynamicOfferResponse response) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog offerDialog = new Dialog(activity, R.style.MyDialog3);
                DynamicOfferContent.this.offerDialog = offerDialog;

                offerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                offerDialog.setContentView(R.layout.newbie_offer_dialog);
                TextView price = (TextView) offerDialog.findViewById(R.id.offer_price);
                price.setText(String.valueOf(response.getOfferPrice()));
                offerDialogLeftTime = (TextView) offerDialog.findViewById(R.id.newbie_offer_left_time);

                TextView message = (TextView) offerDialog.findViewById(R.id.message);
                // The message's img tags are resolved by the inner ImageGetter, either from
                // downloaded resource files or from bundled drawables.
                message.setText(Html.fromHtml(response.getOfferMsg(), imageGetter, null));
                View view = offerDialog.findViewById(R.id.offer_later_btn);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dismissDialog(offerDialog);
                    }
                });

                offerDialog.findViewById(R.id.offer_buy_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        offerBuy(response.getId());
                        activity.dismissDialog(offerDialog);
                    }
                });

                if (!activity.isFinishing()) {
                    offerDialog.show();
                    isOnceShown = true;
                }
                offerContainer.setEnabled(true);
                updateLeftTime();
            }
        });
    }

    /**
     * Builds the skip-tank offer dialog on the UI thread. A tank or award that marketUtils cannot
     * resolve leaves that part of the layout as it is. Because the dialog is not kept in
     * offerDialog, hideoff never closes it.
     */
    private void showSkipTankOffer(final SkipTankOfferResponse offerResponse) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog offerDialog = new Dialog(activity, R.style.MyDialog4);
                offerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                offerDialog.setContentView(R.layout.skip_offer_tank_dlg_cnt);
                MarketUtils marketUtils = Services.getInstance().getMarketUtils();
                AbstractAwardItem awardItem = marketUtils.getAwardBattleItem(offerResponse.getAwardID());
                Goods tankGoods = marketUtils.getTankGoods(offerResponse.getTankID());
                if (tankGoods != null) {
                    ImageView image = (ImageView) offerDialog.findViewById(R.id.skip_tank_offer_tank_icon);
                    image.setImageDrawable(SoftResources.get(externalDir + "/" + tankGoods.getPictureId()));
                    TextView tankTitle = (TextView) offerDialog.findViewById(R.id.skip_tank_offer_tank_title);
                    tankTitle.setText(tankGoods.getTitle());
                }

                if (awardItem != null) {
                    TextView awardTitle = (TextView) offerDialog.findViewById(R.id.skip_tank_offer_award_title);
                    awardTitle.setText(awardItem.getTitle());
                }

                // The price is followed by an img tag; scalableImageGetter supplies that image
                // when fromHtml parses the text.
                String priceString2 = activity.getString(R.string.skip_tank_offer_descr_part2, offerResponse.getPrice() + "<img src=\"progress_money2.png\"/>");
                String priceString3 = activity.getString(R.string.skip_tank_offer_buy, offerResponse.getPrice() + "<img src=\"progress_money2.png\"/>");
                TextView userPriceDescr = (TextView) offerDialog.findViewById(R.id.skip_tank_offer_price_descr);
                userPriceDescr.setText(Html.fromHtml(priceString2, scalableImageGetter, null));
                TextView priceText3 = (TextView) offerDialog.findViewById(R.id.skip_tank_offer_price_btn);
                priceText3.setText(Html.fromHtml(priceString3, scalableImageGetter, null));

                // Back and outside taps do not close it, so the player must either buy or cancel,
                // and each path sends a request.
                offerDialog.setCancelable(false);

                offerDialog.findViewById(R.id.skip_tank_offer_buy_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipTankOfferBuy(offerResponse.getOfferID());
                        activity.dismissDialog(offerDialog);
                    }
                });
                offerDialog.findViewById(R.id.skip_tank_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipTankOfferCancel(offerResponse.getOfferID());
                        activity.dismissDialog(offerDialog);
                    }
                });

                if (!activity.isFinishing()) {
                    offerDialog.show();
                }
            }
        });
    }

    /**
     * Buys the skip-tank offer. The request is declared as DynamicOfferRequest, which
     * SkipTankOfferRequest extends.
     */
    private void skipTankOfferBuy(long id) {
        activity.showWait(true);
        DynamicOfferRequest dr = new SkipTankOfferRequest();
        dr.setId(id);
        webClient.request(new WebRequest<>("/service/skip-tank-offer/buy", dr, SkipTankOfferResponse.class
                , new WebListener<SkipTankOfferResponse>() {
            @Override
            public void onError(ErrorResponse error) {
                activity.onErrorHandler(error);
            }

            @Override
            public void onResponse(SkipTankOfferResponse response) {
                switch (response.getOfferResult()) {
                    case PURCHASE_OK:
                        app.showToast(activity, activity.getString(R.string.buy_item_ok));
                        // Dropping the cached JSON makes checkSkipTankOffer ask the server next
                        // time instead of showing this offer again.
                        SharedPreference.remove("skip_tank_offer_json");
                        onBuy();
                        activity.updateClientData(ClientDataUpdateType.PURCHASED_GOODS, null);
                        activity.updateClientData(ClientDataUpdateType.TANKS, new TabsMainActivity.ResponseClientDataNotifier() {
                            @Override
                            public void notifyResponse() {
                                activity.updateClientData(ClientDataUpdateType.PROMO_TEST_TANKS, null);
                            }
                        });
                        activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY);
                        break;
                    case PURCHASE_NO_MONEY: {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.getPlayLocation().showNoMoneyDialogBuyPlace(activity);
                            }
                        });
                        break;
                    }
                    case INTERNAL_SERVER_ERROR: {
                        app.showToast(activity, activity.getString(R.string.internal_error));
                        break;
                    }
                    case PURCHASE_CANCEL:
                    case INCORRECT_REQUEST:
                        app.showToast(activity, activity.getString(R.string.newPlaceCanceled));
                        break;
                    // An inactive offer or missing goods only drops the cache, with no toast, so
                    // the offer is not shown again from storage.
                    case NOT_ACTIVE:
                    case OFFER_GOODS_NOT_EXIST:
                        SharedPreference.remove("skip_tank_offer_json");
                }
                activity.showWait(false);
            }
        }
        ));
    }

    /**
     * The cache is removed before the request is sent, so the offer is not shown from storage
     * again even if the request fails; the server's reply and any error are ignored.
     */
    private void skipTankOfferCancel(long id) {
        SharedPreference.remove("skip_tank_offer_json");
        SkipTankOfferRequest dr = new SkipTankOfferRequest();
        dr.setId(id);
        webClient.request(new WebRequest<>("/service/skip-tank-offer/cancel", dr, SkipTankOfferResponse.class, new WebListener<SkipTankOfferResponse>() {
            @Override
            public void onResponse(SkipTankOfferResponse serviceResponse) {

            }

            @Override
            public void onError(ErrorResponse error) {

            }
        }));

    }

    /**
     * Setting offerLeft to 0 makes any tick still queued go to finish() instead of counting down.
     * A cancelled Timer cannot be scheduled again, so the field is cleared and updateLeftTime
     * starts a new one.
     */
    private void timerOfferStop() {
        offerLeft = 0;
        if (timerOffer != null) {
            timerOffer.purge();
            timerOffer.cancel();
            timerOffer = null;
        }
    }

    /**
     * Fetches the current offer. With needShow true, an automatic check, the dialog is suppressed
     * if it was last shown 12 hours ago or less; a badge tap passes false and always shows it.
     * Example: last shown 10 hours ago gives 36000000 ≤ 43200000, so nothing is shown.
     */
    public void checkOffer(final boolean needShow) {
        DynamicOfferRequest dr = new DynamicOfferRequest();
        webClient.request(new WebRequest<>("/service/dynamic-offer/get", dr, DynamicOfferResponse.class, new WebListener<DynamicOfferResponse>() {
            @Override
            public void onResponse(DynamicOfferResponse response) {
                switch (response.getOfferResult()) {
                    case OK: {
                        // offerLeft is stored even when the dialog is suppressed. Only the dialog
                        // builders call updateLeftTime here, so in that case a running timer goes
                        // on with the new value, and otherwise the countdown waits for show().
                        offerLeft = response.getLeftTime();
                        boolean show = true;
                        if (needShow) {
                            // the dialog is shown again no earlier than 12 hours after the last time
                            long time = activity.getSharedPref().getLong("LAST_SHOW_DYNAMIC_OFFER_DLG", 0);
                            if (time != 0) {
                                if (System.currentTimeMillis() - time <= 43200000L) {
                                    show = false;
                                }
                            }
                        }
                        if (show) {
                            // The time is saved before the dialog is built, so the 12-hour window
                            // counts from this check.
                            SharedPreference.savePreferences("LAST_SHOW_DYNAMIC_OFFER_DLG", System.currentTimeMillis());
                            // A message from the server selects the HTML dialog; without one, the
                            // item-based dialog is built from the response fields.
                            if (response.getOfferMsg() != null) {
                                showOfferMessageOld(response);
                            } else {
                                showOfferMessage(response);
                            }
                        }
                        break;
                    }
                    // Any result other than OK is taken as "no offer": the countdown stops, the
                    // badge hides and taps are accepted again.
                    default: {
                        finish();
                        enableOfferBadge();
                    }
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                enableOfferBadge();
                activity.onErrorHandler(error);
            }
        }));
    }

    /**
     * Re-enables taps on the badge on the UI thread, since it is called from network callbacks.
     */
    private void enableOfferBadge() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                offerContainer.setEnabled(true);
            }
        });
    }

    /**
     * Shows the skip-tank offer from the cached JSON when there is one, with no server call.
     * Otherwise it asks the server, and only an OK result is cached and shown; other results do
     * nothing.
     */
    public void checkSkipTankOffer() {
        SkipTankOfferResponse skipTankOfferResponse = (SkipTankOfferResponse) SharedPreference.readJsonObject(activity, "skip_tank_offer_json", SkipTankOfferResponse.class);
        if (skipTankOfferResponse != null) {
            System.out.println("BIZON checkSkipTankOffer show from saved ");
            showSkipTankOffer(skipTankOfferResponse);
        } else {
            webClient.request(new WebRequest<>("/service/skip-tank-offer/get", new SkipTankOfferRequest(), SkipTankOfferResponse.class, new WebListener<SkipTankOfferResponse>() {
                @Override
                public void onResponse(SkipTankOfferResponse serviceResponse) {
                    System.out.println("BIZON checkSkipOfferResponse ");
                    switch (serviceResponse.getOfferResult()) {
                        case OK: {
                            SharedPreference.saveObjectAsJson("skip_tank_offer_json", serviceResponse);
                            showSkipTankOffer(serviceResponse);
                        }
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    activity.onErrorHandler(error);
                }
            }));

        }

    }

    /**
     * Calls hideoff directly on the main thread and posts it otherwise, so the view changes always
     * happen on the UI thread.
     */
    public void hideoffer() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideoff();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideoff();
                }
            });
        }
    }

    public boolean isOnceShown() {
        return isOnceShown;
    }

    /**
     * Refreshes client data after a purchase. PROMO_TEST_TANKS is requested only from the TANKS
     * notifier, so it follows the tank update.
     */
    public void onBuy() {
        activity.updateClientData(ClientDataUpdateType.PURCHASED_GOODS, null);
        activity.updateClientData(ClientDataUpdateType.TANKS, new TabsMainActivity.ResponseClientDataNotifier() {
            @Override
            public void notifyResponse() {
                activity.updateClientData(ClientDataUpdateType.PROMO_TEST_TANKS, null);
            }
        });
        activity.updateConsumablesClientData();
        activity.updateClientData(ClientDataUpdateType.UPDATE_USER_MONEY);
    }

    /**
     * Ends the pause and starts the timer if needed; if no time remains it hides the badge
     * instead.
     */
    public void show() {
        pause = false;
        updateLeftTime();
    }

    /**
     * Synchronized so the check for a missing timer and its creation cannot interleave between
     * threads. The first task runs with delay 0, then every 1000 ms on the Timer's own thread.
     */
    public synchronized void updateLeftTime() {
        if (offerLeft <= 0) {
            finish();
        } else if (timerOffer == null) {
            timerOffer = new Timer();
            timerOffer.scheduleAtFixedRate(new OfferTask(), 0, 1000);
        }
    }


    /**
     * Inflates one offer tile and adds it to the container. Sizes are set in a one-time global
     * layout listener, after the tile is part of the dialog's layout. Example: idItemSize 230
     * gives a 230×230 tile with a 161 px icon and a 76 px gold-set marker; displayHeight 720 gives
     * 21.6 px text.
     */
    private void addDofferItem(final Dialog offerDialog, LinearLayout container, String offerDescr, final Drawable drawable, boolean showBestDeal, int idItemSize) {
        final View containerItem = activity.getLayoutInflater().inflate(R.layout.doffer_item, container, false);
        TextView descr = (TextView) containerItem.findViewById(R.id.dOfferDescr);
        descr.setText(offerDescr);
        descr.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayHeight * 0.03f);

        // Every tile's listener sets the dialog's best-deal view to the same size, one third of
        // the display height (240 px at 720).
        int bestDealSize = displayHeight / 3;

        ViewTreeObserver observer = containerItem.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so each tile is sized once
                    // and not on every later layout.
                    containerItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    containerItem.getLayoutParams().width = idItemSize;
                    containerItem.getLayoutParams().height = idItemSize;
                    ImageView image = (ImageView) containerItem.findViewById(R.id.dOfferIcon);
                    image.getLayoutParams().height = (int) (0.7f * idItemSize);
                    image.setImageDrawable(drawable);

                    View view = offerDialog.findViewById(R.id.dOfferBestDeal);
                    view.getLayoutParams().width = bestDealSize;
                    view.getLayoutParams().height = bestDealSize;


                    if (showBestDeal) {
                        image = (ImageView) containerItem.findViewById(R.id.dOfferGoldSetIcon);
                        image.getLayoutParams().height = idItemSize / 3;
                        image.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        container.addView(containerItem);
    }

    /**
     * Resolves img sources in HTML text. A file of that name in the external resources directory
     * is scaled to 60% of the display height; otherwise a bundled drawable from
     * TabsMainActivity.DRAWABLES_IDS_MAP is scaled to a fixed height by display height. It returns
     * null when neither is found.
     */
    public class ImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            Display ds = activity.getWindowManager().getDefaultDisplay();
            Drawable drawable = SoftResources.get(FileUtils.createExternalDir(activity, "resources").toString() + "/" + source);
            int height;
            if (drawable != null) {
                // Width-to-height ratio of the image. A 200×100 image on a 720 px display gets
                // height 432 and width 864.
                float oh = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                height = (int) (Services.getInstance().getAndroidUIService().getDisplaySize(activity)[1] * 0.6f);
                drawable.setBounds(0, 0, (int) (height * oh), height);
            } else {
                Integer id = TabsMainActivity.DRAWABLES_IDS_MAP.get(source);
                if (id != null) {
                    drawable = SoftResources.get(id.intValue());
                    float oh = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                    // Display heights up to 320 give 30 px, up to 480 give 60 px and up to 800
                    // give 90 px; anything above 800 gives 100 px, so a 600 px display draws the
                    // icon 90 px tall.
                    if (ds.getHeight() <= 320) {
                        height = 30;
                        drawable.setBounds(0, 0, (int) (height * oh), height);
                    } else if (ds.getHeight() <= 480) {
                        height = 60;
                        drawable.setBounds(0, 0, (int) (height * oh), height);
                    } else if (ds.getHeight() <= 800) {
                        height = 90;
                        drawable.setBounds(0, 0, (int) (height * oh), height);
                    } else if (ds.getHeight() <= 1200) {
                        height = 100;
                        drawable.setBounds(0, 0, (int) (height * oh), height);
                    } else {
                        height = 100;
                        drawable.setBounds(0, 0, (int) (height * oh), height);
                    }
                }
            }
            return drawable;
        }
    }


    /**
     * Runs on the Timer's background thread and moves each tick to the UI thread. There it either
     * finishes a countdown that has run out, or sends a message so offerHandler lowers the time
     * and redraws it.
     */
    class OfferTask extends TimerTask {
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (offerLeft <= 0) {
                        finish();

                    } else {
                        offerHandler.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

}
